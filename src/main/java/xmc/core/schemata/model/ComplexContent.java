/*
 * Models an xs:complexContent: a mixed flag, an optional annotation, and the extension or
 * restriction that derives the type from its base.
 */
package xmc.core.schemata.model;

/**
 * An xs:complexContent: a complex type derived from another.
 */
public class ComplexContent {
    /**
     * false until setMixed(true) is called.
     */
    private boolean mixed;
    private Annotation annotation;
    /**
     * Extension and restriction are separate fields with independent setters, so both may be set
     * and a reader has to test each for null.
     */
    private Extension extension;
    private Restriction restriction;

    public boolean isMixed() {
        return mixed;
    }

    public void setMixed(boolean mixed) {
        this.mixed = mixed;
    }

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
