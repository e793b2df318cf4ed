/*
 * Describes one CPU or sound chip of a machine (name, tag, kind and clock) in a serializable bean;
 * the getters return what the setters stored, with no checks.
 */
package ca.renronor.mame.model;

import java.io.Serializable;

/**
 * A CPU or sound chip of a machine; the clock is in Hz.
 */
public class Chip implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum TypeEnum {
        cpu, audio
    }

    private String name;
    private String tag;
    /**
     * No starting value, so this is null until setType is called.
     */
    private TypeEnum type;
    /**
     * Clock in Hz held as an int, so it cannot exceed Integer.MAX_VALUE, about 2.1 GHz; it is 0
     * until set.
     */
    private int clock;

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

    public TypeEnum getType() {
        return type;
    }

    public void setType(TypeEnum type) {
        this.type = type;
    }

    public int getClock() {
        return clock;
    }

    public void setClock(int clock) {
        this.clock = clock;
    }
}
