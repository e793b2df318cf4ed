/*
 * Stores one configuration switch of a machine, with its name, tag and integer mask, in a
 * serializable bean whose getters and setters only return and store the fields.
 */
package ca.renronor.mame.model;

import java.io.Serializable;

/**
 * A configuration switch of a machine.
 */
public class Configuration implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String tag;
    /**
     * The mask is a plain int with no range check, and it is 0 until setMask is called.
     */
    private int mask;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getMask() {
        return mask;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }
}
