/*
 * Models an xs:any wildcard: its namespace and processContents as the schema's raw text, an
 * optional annotation, and occurrence bounds from BaseOccurs.
 */
package xmc.core.schemata.model;

import xmc.core.schemata.BaseOccurs;

/**
 * An xs:any wildcard.
 */
public class Any extends BaseOccurs {
    /**
     * Null when the schema omits it, since nothing here fills in a default value.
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
