package xmc.core.schemata;

/**
 * The minOccurs and maxOccurs of a particle, kept as the schema's text: null when absent, and
 * maxOccurs may be "unbounded".
 */
public class BaseOccurs {
    /**
     * Kept as text, so nothing here parses, range-checks or compares min against max.
     */
    private String minOccurs;
    private String maxOccurs;

    public String getMinOccurs() {
        return minOccurs;
    }

    public void setMinOccurs(String minOccurs) {
        this.minOccurs = minOccurs;
    }

    public String getMaxOccurs() {
        return maxOccurs;
    }

    public void setMaxOccurs(String maxOccurs) {
        this.maxOccurs = maxOccurs;
    }
}
