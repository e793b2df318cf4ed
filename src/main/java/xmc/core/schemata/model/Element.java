/*
 * Models an xs:element, global or local. It holds either a name or a ref to a global element,
 * either a type name or an inline complex or simple type, the substitutionGroup, default, fixed,
 * nillable and abstract properties, and occurrence bounds from BaseOccurs. Text values are kept as
 * written in the schema and are null when absent, and nothing here resolves references.
 */
package xmc.core.schemata.model;

import xmc.core.schemata.BaseOccurs;

/**
 * A global or local xs:element; a ref names a global element instead.
 */
public class Element extends BaseOccurs {
    private String name;
    /**
     * Under XML Schema rules, an element with a ref takes its declaration from the global element
     * that ref names.
     */
    private String ref;
    private String type;
    private String substitutionGroup;
    /**
     * Underscore because default is a Java keyword. The value stays text and is not converted to
     * the element's type.
     */
    private String _default;
    private String fixed;
    /**
     * Both flags are false until set, which matches the XML Schema defaults for nillable and
     * abstract.
     */
    private boolean nillable;
    private boolean _abstract;
    private Annotation annotation;
    /**
     * The setters are independent, so type, complexType and simpleType can all be set at once, and
     * a reader has to choose among them.
     */
    private ComplexType complexType;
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

    public String getSubstitutionGroup() {
        return substitutionGroup;
    }

    public void setSubstitutionGroup(String substitutionGroup) {
        this.substitutionGroup = substitutionGroup;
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

    public boolean isNillable() {
        return nillable;
    }

    public void setNillable(boolean nillable) {
        this.nillable = nillable;
    }

    public boolean isAbstract() {
        return _abstract;
    }

    public void setAbstract(boolean _abstract) {
        this._abstract = _abstract;
    }

    public Annotation getAnnotation() {
        return annotation;
    }

    public void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
    }

    public ComplexType getComplexType() {
        return complexType;
    }

    public void setComplexType(ComplexType complexType) {
        this.complexType = complexType;
    }

    public SimpleType getSimpleType() {
        return simpleType;
    }

    public void setSimpleType(SimpleType simpleType) {
        this.simpleType = simpleType;
    }
}
