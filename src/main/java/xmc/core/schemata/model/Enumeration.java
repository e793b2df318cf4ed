/*
 * Holds one xs:enumeration facet: the allowed value as raw text and an optional annotation
 * describing it.
 */
package xmc.core.schemata.model;

/**
 * One xs:enumeration value of a restriction.
 */
public class Enumeration {
    private String value;
    private Annotation annotation;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Annotation getAnnotation() {
        return annotation;
    }

    public void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
    }
}
