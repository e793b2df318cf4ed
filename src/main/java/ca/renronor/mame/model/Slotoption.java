/*
 * Stores one device that can fill a slot, with the option's name, the device name it refers to and
 * a yes/no default flag, in a serializable bean.
 */
package ca.renronor.mame.model;

import java.io.Serializable;

/**
 * A device that can be plugged into a slot.
 */
public class Slotoption implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum DefaultEnum {
        no, yes
    }

    private String name;
    private String devname;
    /**
     * Starts at no, so an option counts as the default only after setDefault(yes).
     */
    private DefaultEnum _default = DefaultEnum.no;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDevname() {
        return devname;
    }

    public void setDevname(String devname) {
        this.devname = devname;
    }

    public DefaultEnum getDefault() {
        return _default;
    }

    public void setDefault(DefaultEnum _default) {
        this._default = _default;
    }
}
