/*
 * Represents a named slot and its options, which are keyed by option name.
 */
package ca.renronor.mame.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Slot implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private HashMap<String, Slotoption> slotoptions = new HashMap<String, Slotoption>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Slotoption getSlotoption(String name) {
        return slotoptions.get(name);
    }

    public Map<String, Slotoption> getSlotoptions() {
        return Collections.unmodifiableMap(slotoptions);
    }

    /**
     * A second option with the same name replaces the first, and only a stderr warning shows it.
     * HashMap keeps no order for getSlotoptions.
     */
    public void addSlotoption(Slotoption slotoption) {
        if (slotoptions.put(slotoption.getName(), slotoption) != null)
            System.err.println("Warning - data being overwritten: Slot.slotoption; key='" + slotoption.getName() + "'");
    }
}
