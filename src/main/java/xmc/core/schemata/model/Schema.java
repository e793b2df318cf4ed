/*
 * Root of the schema model: schema-level settings are kept as strings, includes in an ordered
 * list, and top-level elements, complex types, simple types, groups, attributes and attribute
 * groups in HashMaps keyed by name. Callers fill it through the add and set methods and read it
 * back by name or through read-only views of each map's values, whose iteration order is the
 * HashMap's, not the order of addition. validateThis runs its checks in a fixed order, string
 * properties first, then maps.
 */
package xmc.core.schemata.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import xmc.util.xml.ValidationException;
import xmc.util.xml.ValidationUtils;

public class Schema {
    /**
     * Kept in order of addition, unlike the maps below; the starting capacity is one and the list
     * grows as needed.
     */
    private ArrayList<Include> includes = new ArrayList<Include>(1);
    private Annotation annotation;
    private String targetNamespace;
    private String elementFormDefault;
    private String attributeFormDefault;
    private String version;
    /**
     * Each top-level map is keyed by getName() alone, with no fall-back to ref: adding a second
     * definition with the same name replaces the first, and an unnamed one goes under the null
     * key.
     */
    private HashMap<String,Element> element = new HashMap<String,Element>();
    private HashMap<String,ComplexType> complexType = new HashMap<String,ComplexType>();
    private HashMap<String,SimpleType> simpleType = new HashMap<String,SimpleType>();
    private HashMap<String,Group> group = new HashMap<String,Group>();
	private HashMap<String,Attribute> attribute = new HashMap<String,Attribute>();
    private HashMap<String,AttributeGroup> attributeGroup = new HashMap<String,AttributeGroup>();

    /**
     * @return the include
     */
    public Include getInclude(int index) {
        return includes.get(index);
    }
    
    /**
     * Unmodifiable view of the live list, so includes added later appear in it.
     */
    public java.util.List<Include> getIncludes() {
        return Collections.unmodifiableList(includes);
    }
    
    /**
     * @param include the include to add
     */
    public void addInclude(Include include) {
        this.includes.add(include);
    }
    
    /**
     * @return the annotation
     */
    public Annotation getAnnotation() {
        return annotation;
    }
    
    /**
     * @param annotation the annotation to set
     */
    public void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
    }
    
    /**
     * @return the targetNamespace
     */
    public String getTargetNamespace() {
        return targetNamespace;
    }
    
    /**
     * @param targetNamespace the targetNamespace to set
     */
    public void setTargetNamespace(String targetNamespace) {
        this.targetNamespace = targetNamespace;
    }
    
    /**
     * @return the elementFormDefault
     */
    public String getElementFormDefault() {
        return elementFormDefault;
    }
    
    /**
     * @param elementFormDefault the elementFormDefault to set
     */
    public void setElementFormDefault(String elementFormDefault) {
        this.elementFormDefault = elementFormDefault;
    }
    
    /**
     * @return the attributeFormDefault
     */
    public String getAttributeFormDefault() {
        return attributeFormDefault;
    }
    
    /**
     * @param attributeFormDefault the attributeFormDefault to set
     */
    public void setAttributeFormDefault(String attributeFormDefault) {
        this.attributeFormDefault = attributeFormDefault;
    }
    
    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }
    
    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }
    
    /**
     * @return the element
     */
    public Element getElement(String name) {
        return element.get(name);
    }

    /**
     * A null element throws NullPointerException; getElement afterwards finds it only by the exact
     * name string.
     */
    public void addElement(Element element) {
        this.element.put(element.getName(), element);
    }

    public Collection<Element> getElements() {
        return Collections.unmodifiableCollection(this.element.values());
    }

    public ComplexType getComplexType(String name) {
        return this.complexType.get(name);
    }
    
    public void addComplexType(ComplexType complexType) {
        this.complexType.put(complexType.getName(), complexType);
    }
    
    public Collection<ComplexType> getComplexTypes() {
        return Collections.unmodifiableCollection(this.complexType.values());
    }
    
    public SimpleType getSimpleType(String name) {
        return this.simpleType.get(name);
    }
    
    public void addSimpleType(SimpleType simpleType) {
        this.simpleType.put(simpleType.getName(), simpleType);
    }
    
    public Collection<SimpleType> getSimpleTypes() {
        return Collections.unmodifiableCollection(this.simpleType.values());
    }
    
    public Group getGroup(String name) {
        return this.group.get(name);
    }
    
    public void addGroup(Group group) {
        this.group.put(group.getName(), group);
    }
    
    public Collection<Group> getGroups() {
        return Collections.unmodifiableCollection(this.group.values());
    }

	/**
	 * Each of the three attribute methods writes a warning to standard error on every call, the
	 * getters included, and still stores or returns the attributes.
	 */
	public Attribute getAttribute(String name) {
		System.err.println("WARNING: Attributes within the top level schema do not emit code.");
		return this.attribute.get(name);
	}

	public void addAttribute(Attribute attribute) {
		// The message is built from getName() before storing, so a null attribute throws
		// NullPointerException and nothing is stored.
		System.err.println("WARNING: Attributes within the top level schema do not emit code (e.g. '"+attribute.getName()+"')");
		this.attribute.put(attribute.getName(), attribute);
	}

	public Collection<Attribute> getAttributes() {
		System.err.println("WARNING: Attributes within the top level schema do not emit code");
		return Collections.unmodifiableCollection(this.attribute.values());
	}
	
	public AttributeGroup getAttributeGroup(String name) {
		return this.attributeGroup.get(name);
	}
	
	/**
	 * Unlike ComplexType, this keys by getName() only; a reference with a null name lands under
	 * the null key.
	 */
	public void addAttributeGroup(AttributeGroup ag) {
		this.attributeGroup.put(ag.getName(), ag);
	}
	
	public Collection<AttributeGroup> getAttributeGroups() {
		return Collections.unmodifiableCollection(this.attributeGroup.values());
	}
	
    /**
     * Checks the four string properties and the element, complexType, simpleType and group maps;
     * includes, annotation, attributes and attribute groups are not passed.
     */
    public void validateThis() throws ValidationException {
        ValidationUtils.validateProperty("targetNamespace",      targetNamespace);
        ValidationUtils.validateProperty("elementFormDefault",   elementFormDefault);
        ValidationUtils.validateProperty("attributeFormDefault", attributeFormDefault);
        ValidationUtils.validateProperty("version",              version);
        ValidationUtils.validateCollection("element", element);
        ValidationUtils.validateCollection("complexType", complexType);
        ValidationUtils.validateCollection("simpleType", simpleType);
        ValidationUtils.validateCollection("group", group);
    }
}
