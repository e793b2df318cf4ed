/*
 * Models an xs:attribute declaration, keeping each of its attributes as raw text along with an
 * optional annotation and inline simple type. The attribute is declared either by name or by a ref
 * to a global attribute. Nothing here resolves ref or chooses between the type name and
 * simpleType, so whoever reads the model must do that.
 */
package xmc.core.schemata.model;

/**
 * An xs:attribute; a ref names a global attribute instead.
 */
public class Attribute {
    private String name;
    private String ref;
    private String type;
    /**
     * use, default, fixed and form stay as the schema's strings and are null when absent, so
     * callers compare them as text, such as required or optional.
     */
    private String use;
    /**
     * Underscore because default is a Java keyword.
     */
    private String _default;
    private String fixed;
    private String form;
    private Annotation annotation;
    /**
     * An inline anonymous type. Its setter is independent of setType, so a type name and an inline
     * type can both be set at once.
     */
    private SimpleType simpleType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }

    public String getDefault() {
        return _default;
    }

    public void setDefault(String _default) {
        this._default = _default;
    }

    public String getFixed() {
        return fixed;
    }

    public void setFixed(String fixed) {
        this.fixed = fixed;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public Annotation getAnnotation() {
        return annotation;
    }

    public void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
    }

    public SimpleType getSimpleType() {
        return simpleType;
    }

    public void setSimpleType(SimpleType simpleType) {
        this.simpleType = simpleType;
    }
}
