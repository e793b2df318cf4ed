/*
 * Pairs a port tag with the ordered list of analog inputs added to it, which are read back by
 * index or through a read-only view.
 */
package ca.renronor.mame.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Port implements Serializable {
    private static final long serialVersionUID = 1L;

    private String tag;
    private ArrayList<Analog> analogs = new ArrayList<Analog>();

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Analog getAnalog(int index) {
        return analogs.get(index);
    }

    public List<Analog> getAnalogs() {
        return Collections.unmodifiableList(analogs);
    }

    /**
     * Appends in order with no duplicate check.
     */
    public void addAnalog(Analog analog) {
        analogs.add(analog);
    }
}
