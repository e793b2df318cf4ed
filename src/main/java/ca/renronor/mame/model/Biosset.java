/*
 * Stores one BIOS version of a machine, with its name, description and a yes/no default flag, in a
 * serializable bean whose setters keep exactly what they are given.
 */
package ca.renronor.mame.model;

import java.io.Serializable;

/**
 * A BIOS version that a machine can run with.
 */
public class Biosset implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The constants are lower-case, so their name() reads as the words no and yes.
     */
    public enum DefaultEnum {
        no, yes
    }

    private String name;
    private String description;
    /**
     * Starts at no, so a BIOS set counts as the default only after setDefault(yes).
     */
    private DefaultEnum _default = DefaultEnum.no;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public DefaultEnum getDefault() {
        return _default;
    }

    public void setDefault(DefaultEnum _default) {
        this._default = _default;
    }
}
