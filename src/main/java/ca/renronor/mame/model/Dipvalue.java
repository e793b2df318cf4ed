/*
 * Stores one setting of a DIP switch, its name, integer value and yes/no default flag, in a
 * serializable bean.
 */
package ca.renronor.mame.model;

import java.io.Serializable;

/**
 * One setting of a DIP switch; default is no when the listing omits it.
 */
public class Dipvalue implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum DefaultEnum {
        no, yes
    }

    private String name;
    private int value;
    /**
     * Starts at no, and nothing here limits how many settings of one switch are marked yes, so a
     * switch may have none or several.
     */
    private DefaultEnum _default = DefaultEnum.no;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public DefaultEnum getDefault() {
        return _default;
    }

    public void setDefault(DefaultEnum _default) {
        this._default = _default;
    }
}
