/*
 * Stores one analog adjuster of a machine, its name and integer default, in a serializable bean
 * whose getters and setters only return and store the fields.
 */
package ca.renronor.mame.model;

import java.io.Serializable;

/**
 * An analog adjuster of a machine and its default value.
 */
public class Adjuster implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Named _default because default is a reserved word in Java; it is 0 until setDefault is
     * called.
     */
    private int _default;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDefault() {
        return _default;
    }

    public void setDefault(int _default) {
        this._default = _default;
    }
}
