package ca.renronor.mame.model;

import java.io.Serializable;

/**
 * An analog field of an input port.
 */
public class Analog implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Zero until set; the mask is stored as given, unchecked.
     */
    private int mask;

    public int getMask() {
        return mask;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }
}
