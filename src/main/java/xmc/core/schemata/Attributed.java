/*
 * Contract for a schema component that holds named attributes, named attribute groups and a single
 * any-attribute slot; each named item is fetched by name or added, and the slot is read or set.
 */
package xmc.core.schemata;

import java.util.Collection;

import xmc.core.schemata.model.AnyAttribute;
import xmc.core.schemata.model.Attribute;
import xmc.core.schemata.model.AttributeGroup;

public interface Attributed {
	public Attribute getAttribute(String name);
    public void addAttribute(Attribute attribute);
    public Collection<Attribute> getAttributes();
    
	public AttributeGroup getAttributeGroup(String name);
    public void addAttributeGroup(AttributeGroup group);
    public Collection<AttributeGroup> getAttributeGroups();
    
    public AnyAttribute getAnyAttribute();
    public void setAnyAttribute(AnyAttribute anyAttribute);
}
