/*
 * Holds a DIP switch's name, tag and mask together with the ordered list of its settings. Settings
 * are added with addDipvalue and read back by index or through a read-only view of the list.
 */
package ca.renronor.mame.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A DIP switch and its settings, in the order of the listing.
 */
public class Dipswitch implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String tag;
    private int mask;
    /**
     * ArrayList is serializable and keeps insertion order, so the settings are stored with the
     * switch in the order they were added.
     */
    private ArrayList<Dipvalue> dipvalues = new ArrayList<Dipvalue>();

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

    public int getMask() {
        return mask;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size minus one.
     */
    public Dipvalue getDipvalue(int index) {
        return dipvalues.get(index);
    }

    /**
     * The view shows later additions, but any attempt to change it throws
     * UnsupportedOperationException.
     */
    public List<Dipvalue> getDipvalues() {
        return Collections.unmodifiableList(dipvalues);
    }

    public void addDipvalue(Dipvalue dipvalue) {
        dipvalues.add(dipvalue);
    }
}
