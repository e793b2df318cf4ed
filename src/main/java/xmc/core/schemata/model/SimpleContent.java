/*
 * Models an xs:simpleContent: an optional annotation and an extension or restriction of a base
 * type that has text content.
 */
package xmc.core.schemata.model;

/**
 * An xs:simpleContent: a complex type with text content.
 */
public class SimpleContent {
    private Annotation annotation;
    /**
     * The setters allow both extension and restriction to be set at once, so a reader has to test
     * each for null.
     */
    private Extension extension;
    private Restriction restriction;

    public Annotation getAnnotation() {
        return annotation;
    }

    public void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
    }

    public Extension getExtension() {
        return extension;
    }

    public void setExtension(Extension extension) {
        this.extension = extension;
    }

    public Restriction getRestriction() {
        return restriction;
    }

    public void setRestriction(Restriction restriction) {
        this.restriction = restriction;
    }
}
