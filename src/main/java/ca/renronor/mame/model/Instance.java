/*
 * Stores the full and brief instance names of a media device in a serializable bean; both are null
 * until set.
 */
package ca.renronor.mame.model;

import java.io.Serializable;

/**
 * The instance name of a media device.
 */
public class Instance implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Set separately from name, and nothing here derives one name from the other.
     */
    private String briefname;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBriefname() {
        return briefname;
    }

    public void setBriefname(String briefname) {
        this.briefname = briefname;
    }
}
