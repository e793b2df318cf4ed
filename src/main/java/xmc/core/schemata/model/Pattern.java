/*
 * Holds one xs:pattern facet: the regular expression as written in the schema and an optional
 * annotation. Nothing here compiles or checks the expression.
 */
package xmc.core.schemata.model;

/**
 * The xs:pattern of a restriction.
 */
public class Pattern {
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
