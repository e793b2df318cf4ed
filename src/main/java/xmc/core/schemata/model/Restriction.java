package xmc.core.schemata.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import xmc.core.schemata.Attributed;
import xmc.util.xml.ValidationException;
import xmc.util.xml.ValidationUtils;

/**
 * Enumerations keep their order and allow duplicates. Pattern and each range or length facet hold
 * one value, so setting one again replaces it. Attributes and attribute groups are keyed by name,
 * and a repeated name overwrites the earlier entry.
 */
public class Restriction implements Attributed {
    private String base;
    private Sequence sequence;
    private Annotation annotation;
    private SimpleType simpleType;
    private HashMap<String,Attribute> attribute = new HashMap<String,Attribute>();
    private HashMap<String,AttributeGroup> attributeGroup = new HashMap<String,AttributeGroup>();
    private AnyAttribute anyAttribute;
    private ArrayList<Enumeration> enumeration = new ArrayList<Enumeration>();
    private Pattern pattern;
    private MinInclusive minInclusive;
    private MaxInclusive maxInclusive;
    private MinLength minLength;
    private MaxLength maxLength;
    
    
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
     * @return the simpleType
     */
    public SimpleType getSimpleType() {
        return simpleType;
    }
    
    /**
     * @param simpleType the simpleType to set
     */
    public void setSimpleType(SimpleType simpleType) {
        this.simpleType = simpleType;
    }
    
    public Attribute getAttribute(String name) {
        return this.attribute.get(name);
    }
    
    public void addAttribute(Attribute attribute) {
        // a reference has no name of its own and is kept under the name it refers to
        this.attribute.put(attribute.getName() != null ? attribute.getName() : attribute.getRef(), attribute);
    }
    
    public Collection<Attribute> getAttributes() {
        return Collections.unmodifiableCollection(this.attribute.values());
    }
    
    public AttributeGroup getAttributeGroup(String name) {
        return this.attributeGroup.get(name);
    }
    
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
    
    /**
     * @return the enumeration
     */
    public Enumeration getEnumeration(int index) {
        // The index counts enumerations in the order they were added; an index out of range throws
        // IndexOutOfBoundsException.
        return enumeration.get(index);
    }
    
    /**
     * Appends to the list; a value added twice is kept twice.
     */
    public void addEnumeration(Enumeration enumeration) {
        this.enumeration.add(enumeration);
    }
    
    /**
     * Read-only view in insertion order that also shows later additions.
     */
    public Collection<Enumeration> getEnumerations() {
        return Collections.unmodifiableCollection(this.enumeration);
    }
    
    /**
     * @return the pattern
     */
    public Pattern getPattern() {
        return pattern;
    }
    
    /**
     * @param pattern the pattern to set
     */
    public void setPattern(Pattern pattern) {
        // Only one pattern is held; a second call replaces the first.
        this.pattern = pattern;
    }
    
    /**
     * @return the minInclusive
     */
    public MinInclusive getMinInclusive() {
        return minInclusive;
    }
    
    /**
     * @param minInclusive the minInclusive to set
     */
    public void setMinInclusive(MinInclusive minInclusive) {
        this.minInclusive = minInclusive;
    }
    
    /**
     * @return the maxInclusive
     */
    public MaxInclusive getMaxInclusive() {
        return maxInclusive;
    }
    
    /**
     * @param maxInclusive the maxInclusive to set
     */
    public void setMaxInclusive(MaxInclusive maxInclusive) {
        this.maxInclusive = maxInclusive;
    }
    
    /**
     * @return the minLength
     */
    public MinLength getMinLength() {
        return minLength;
    }
    
    /**
     * @param minLength the minLength to set
     */
    public void setMinLength(MinLength minLength) {
        this.minLength = minLength;
    }
    
    /**
     * @return the maxLength
     */
    public MaxLength getMaxLength() {
        return maxLength;
    }
    
    /**
     * @param maxLength the maxLength to set
     */
    public void setMaxLength(MaxLength maxLength) {
        this.maxLength = maxLength;
    }
    
    /**
     * Only base, sequence and the attribute map are checked. SimpleType, enumerations, pattern,
     * the range and length facets, attribute groups and anyAttribute are not validated here.
     */
    public void validateThis() throws ValidationException {
        ValidationUtils.validateProperty("base",      base);
        ValidationUtils.validateProperty("sequence",  sequence);
        ValidationUtils.validateCollection("attribute", attribute);
    }
    
    
}
