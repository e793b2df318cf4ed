package xmc.core.schemata.model;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import xmc.core.schemata.Attributed;

/**
 * Attributes and nested groups are kept in maps keyed by name, so adding a second entry with an
 * existing name replaces the first.
 */
public class AttributeGroup implements Attributed {
    private String name,ref;
    private Annotation annotation;
    private HashMap<String,Attribute> attribute = new HashMap<String,Attribute>();
    private HashMap<String,AttributeGroup> attributeGroup = new HashMap<String,AttributeGroup>();
    private AnyAttribute anyAttribute;
    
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
    
    public Annotation getAnnotation() {
        return annotation;
    }
    
    public void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
    }
    
    public Attribute getAttribute(String name) {
        return this.attribute.get(name);
    }
    
    /**
     * Calls getName() on the argument, so a null attribute throws NullPointerException.
     */
    public void addAttribute(Attribute attribute) {
        // a reference has no name of its own and is kept under the name it refers to
        this.attribute.put(attribute.getName() != null ? attribute.getName() : attribute.getRef(), attribute);
    }
    
    /**
     * Read-only live view of the map values: later adds appear in it, and iteration follows hash
     * order, not the order of adding.
     */
    public Collection<Attribute> getAttributes() {
        return Collections.unmodifiableCollection(this.attribute.values());
    }
    
    public AttributeGroup getAttributeGroup(String name) {
        return this.attributeGroup.get(name);
    }
    
    /**
     * Keyed by getName(), or by getRef() for a reference, which has no name.
     */
    public void addAttributeGroup(AttributeGroup ag) {
        this.attributeGroup.put(ag.getName() != null ? ag.getName() : ag.getRef(), ag);
    }
    
    public Collection<AttributeGroup> getAttributeGroups() {
        return Collections.unmodifiableCollection(this.attributeGroup.values());
    }
    
    public AnyAttribute getAnyAttribute() {
        return anyAttribute;
    }
    
    public void setAnyAttribute(AnyAttribute anyAttribute) {
        this.anyAttribute = anyAttribute;
    }
}
