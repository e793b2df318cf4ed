/*
 * Describes a software list that a machine can use: its tag, its name, whether it is original or
 * compatible, and a filter string. A serializable bean stores and returns each field unchanged.
 */
package ca.renronor.mame.model;

import java.io.Serializable;

/**
 * A software list that a machine can use.
 */
public class Softwarelist implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum StatusEnum {
        original, compatible
    }

    private String tag;
    private String name;
    /**
     * Unlike the yes/no flags elsewhere in the model, this has no starting value, so it is null
     * until setStatus is called.
     */
    private StatusEnum status;
    /**
     * Kept as the raw text; nothing here parses or applies it.
     */
    private String filter;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public StatusEnum getStatus() {
        return status;
    }

    public void setStatus(StatusEnum status) {
        this.status = status;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
