/*
 * Models an xs:anyAttribute wildcard with its namespace, processContents and annotation. Unlike
 * Any it does not extend BaseOccurs, so it has no occurrence bounds.
 */
package xmc.core.schemata.model;

/**
 * An xs:anyAttribute wildcard.
 */
public class AnyAttribute {
    /**
     * Both strings hold the schema's text unchanged and stay null when the schema omits them.
     */
    private String namespace;
    private String processContents;
    private Annotation annotation;

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getProcessContents() {
        return processContents;
    }

    public void setProcessContents(String processContents) {
        this.processContents = processContents;
    }

    public Annotation getAnnotation() {
        return annotation;
    }

    public void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
    }
}
