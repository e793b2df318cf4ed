package ca.renronor.mame.model;

import java.io.Serializable;

/**
 * A sound sample that a machine plays.
 */
public class Sample implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setName is called; stored as given.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
