package xmc.util;

import java.util.List;
import java.util.Map;

/**
 * This interface denotes a "mutable value": a value that can be either a <i>String</i> containing a CSV list, a
 * single-valued <i>String</i>, <i>List</i>, or <i>Map</i>. The details of each type are left to the implementing class
 * to determine.<br>
 * <p/>
 */

public interface MutableValue {

    // -----------------------------------------------------------------------------------------------
    //                                               Methods
    // -----------------------------------------------------------------------------------------------

    /**
     * Return this value as a <i>String</i>. For a <i>List</i> or <i>Map</i> the elements should be referenced.<br>
     *
     * @return Its string value(s).
     *
     */
    public String asString();

    /**
     * Return this value as a <i>List</i>. The assumption here is that each value is considered to be <i>one</i> field
     * in a table.
     *
     * @return Its string value(s) represented as a <i>List</i>.
     *
     */
    public List<String> asList();

    /**
     * Return this value as a <i>Map</i>. The assumption here is that each element is keyed by something in the <i>Map</i>
     *
     * @return Its string value(s) represented as a <i>Map</i>.
     *
     */
    public Map<String, String> asMap();
}
