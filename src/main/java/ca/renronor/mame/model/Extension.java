package ca.renronor.mame.model;

import java.io.Serializable;

/**
 * A file extension that a media device accepts.
 */
public class Extension implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as given, null until set; no dot or case handling here.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
