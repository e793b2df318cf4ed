/*
 * Holds a facet whose value is a number, kept as text so each caller parses it into the numeric
 * type it needs, together with the facet's fixed flag and annotation.
 */
package xmc.core.schemata.model;

/**
 * A facet with a numeric value: minInclusive, maxInclusive, minLength or maxLength.
 */
public class NumericValue {
    private String value;
    /**
     * false until set, which matches the XML Schema default for a facet's fixed attribute.
     */
    private boolean fixed;
    private Annotation annotation;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public Annotation getAnnotation() {
        return annotation;
    }

    public void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
    }
}
