/*
 * Models one complex type definition as independent slots: a name, one each of sequence, choice,
 * group, all, complex content, simple content, annotation and any-attribute, plus attributes and
 * attribute groups in maps keyed by name or, failing that, by ref. Each setter replaces its own
 * slot without touching the others, so several content models can be set at once and readers must
 * decide which one to use. Both XSD flags start as false. validateThis passes only the sequence to
 * ValidationUtils.
 */
package xmc.core.schemata.model;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import xmc.core.schemata.Attributed;
import xmc.util.xml.ValidationException;
import xmc.util.xml.ValidationUtils;

public class ComplexType implements Attributed {
    private String name;
    private Sequence sequence;
    /**
     * Keyed by name, or by ref when the name is null; a second attribute with the same key
     * replaces the first, and one with neither name nor ref goes under the null key.
     */
    private HashMap<String,Attribute> attribute = new HashMap<String,Attribute>();
    private HashMap<String,AttributeGroup> attributeGroup = new HashMap<String,AttributeGroup>();
    private AnyAttribute anyAttribute;
    private ComplexContent complexContent;
    private Choice choice;
    private Annotation annotation;
    private SimpleContent simpleContent;
    private Group group;
    private All all;
    //XSD attributes:
    private boolean mixed;
    /**
     * Set to false explicitly; mixed gets the same value from the Java default for boolean.
     */
    private boolean _abstract = false;
    
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
    
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * @return the sequence
     */
    public Sequence getSequence() {
        return sequence;
    }
    
    /**
     * @param sequence the sequence to set
     */
    public void setSequence(Sequence sequence) {
        this.sequence = sequence;
    }
    
    public Attribute getAttribute(String name) {
        return this.attribute.get(name);
    }
    
    /**
     * A null attribute throws NullPointerException.
     */
    public void addAttribute(Attribute attribute) {
        // a reference has no name of its own and is kept under the name it refers to
        this.attribute.put(attribute.getName() != null ? attribute.getName() : attribute.getRef(), attribute);
    }
    
    /**
     * Read-only view over the map values: later additions show through it, and its order follows
     * the HashMap, not the order of addition.
     */
    public Collection<Attribute> getAttributes() {
        return Collections.unmodifiableCollection(this.attribute.values());
    }
    
    public AttributeGroup getAttributeGroup(String name) {
        return this.attributeGroup.get(name);
    }
    
    /**
     * Same keying as attributes: a group with ref "common" and no name is found by
     * getAttributeGroup("common"); a null argument throws NullPointerException.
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
    
    public ComplexContent getComplexContent() {
        return complexContent;
    }
    
    public void setComplexContent(ComplexContent complexContent) {
        this.complexContent = complexContent;
    }
    
    public Choice getChoice() {
        return choice;
    }
    
    public void setChoice(Choice choice) {
        this.choice = choice;
    }
    
    public Annotation getAnnotation() {
        return annotation;
    }
    
    public void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
    }
    
    public SimpleContent getSimpleContent() {
        return simpleContent;
    }
    
    public void setSimpleContent(SimpleContent simpleContent) {
        this.simpleContent = simpleContent;
    }
    
    public Group getGroup() {
        return group;
    }
    
    public void setGroup(Group group) {
        this.group = group;
    }
    
    /**
     * @return the all
     */
    public All getAll() {
        return all;
    }
    
    /**
     * @param all the all to set
     */
    public void setAll(All all) {
        this.all = all;
    }
    
    /**
     * @return the mixed
     */
    public boolean isMixed() {
        return mixed;
    }
    
    /**
     * @param mixed the mixed to set
     */
    public void setMixed(boolean mixed) {
        this.mixed = mixed;
    }
    
    /**
     * Only the sequence slot is handed to validation; choice, content, attributes and the other
     * slots are not checked here.
     */
    public void validateThis() throws ValidationException {
        ValidationUtils.validateProperty("sequence", sequence);
    }
    
    /**
     * @return the _abstract
     */
    public boolean isAbstract() {
        return _abstract;
    }
    
    /**
     * @param _abstract the _abstract to set
     */
    public void setAbstract(boolean _abstract) {
        this._abstract = _abstract;
    }
}
