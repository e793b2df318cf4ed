/*
 * Models an extension of a named base type: the base name, attributes and attribute groups keyed
 * by name or ref, an optional any-attribute, and single slots for group, all, sequence and choice.
 * The setters are independent, so nothing here stops more than one content slot from being set at
 * the same time. validateThis checks the base and the attribute map.
 */
package xmc.core.schemata.model;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import xmc.core.schemata.Attributed;
import xmc.util.xml.ValidationException;
import xmc.util.xml.ValidationUtils;

public class Extension implements Attributed {
    private String base;
    private HashMap<String,Attribute> attribute = new HashMap<String,Attribute>();
    private HashMap<String,AttributeGroup> attributeGroup = new HashMap<String,AttributeGroup>();
    private AnyAttribute anyAttribute;
    private Group group;
    private All all;
    private Sequence sequence;
    private Choice choice;
    
    /**
     * @return the base
     */
    public String getBase() {
        return base;
    }
    
    /**
     * @param base the base to set
     */
    public void setBase(String base) {
        this.base = base;
    }
    
    
    public Attribute getAttribute(String name) {
        return this.attribute.get(name);
    }
    
    /**
     * Passing null throws NullPointerException; an attribute whose key is already present replaces
     * the stored one.
     */
    public void addAttribute(Attribute attribute) {
        // a reference has no name of its own and is kept under the name it refers to
        this.attribute.put(attribute.getName() != null ? attribute.getName() : attribute.getRef(), attribute);
    }
    
    /**
     * Read-only, live view; iteration follows HashMap order, not insertion order.
     */
    public Collection<Attribute> getAttributes() {
        return Collections.unmodifiableCollection(this.attribute.values());
    }
    
    public AttributeGroup getAttributeGroup(String name) {
        return this.attributeGroup.get(name);
    }
    
    /**
     * Keyed the same way as attributes; with both name and ref null, the group is stored under the
     * null key.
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
    
    public Group getGroup() {
        return group;
    }
    
    public void setGroup(Group group) {
        this.group = group;
    }
    
    public All getAll() {
        return all;
    }
    
    public void setAll(All all) {
        this.all = all;
    }
    
    public Sequence getSequence() {
        return sequence;
    }
    
    public void setSequence(Sequence sequence) {
        this.sequence = sequence;
    }
    
    public Choice getChoice() {
        return choice;
    }
    
    public void setChoice(Choice choice) {
        this.choice = choice;
    }
    
    public void validateThis() throws ValidationException {
        ValidationUtils.validateProperty("base", base);
        // The map itself is passed, not its values; attribute groups, the any-attribute and the
        // content slots are not validated.
        ValidationUtils.validateCollection("attribute", attribute);
    }
}
