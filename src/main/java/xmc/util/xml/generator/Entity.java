/*
 * Accumulates what has been seen of one element name across a document: its attributes in
 * first-seen order, whether each is required, whether it carries text, and its child elements. The
 * constructor marks the first occurrence's attributes as required, and updateAttributes folds in
 * each later occurrence. GeneratorContentHandler sets hasText and fills children.
 */
package xmc.util.xml.generator;

import java.util.LinkedHashMap;

import org.xml.sax.Attributes;

public class Entity
{
	String name;
	int visitCount;
	LinkedHashMap<String, Attribute> attrs = new LinkedHashMap<String, Attribute>();
	boolean hasText;
	LinkedHashMap<String, RelatedEntity> children = new LinkedHashMap<String, RelatedEntity>();

	public Entity(String name, Attributes atts)
	{
		this.name = name;
		for (int i = 0; i < atts.getLength(); ++i)
		{
			Attribute attribute = new Attribute(atts.getQName(i));
			attrs.put(attribute.name, attribute);
		}
	}

	/**
	 * An attribute is required only while every occurrence of the element has it.
	 */
	void updateAttributes(Attributes atts)
	{
		for (Attribute attribute : attrs.values())
		{
			if (atts.getValue(attribute.name) == null)
				attribute.required = false;
		}
		for (int i = 0; i < atts.getLength(); ++i)
		{
			String qName = atts.getQName(i);
			Attribute attribute = attrs.get(qName);
			// An attribute first met on a later occurrence was missing earlier, so it starts
			// optional; after <a x="1"/> then <a x="1" y="2"/>, x stays required and y is
			// optional.
			if (attribute == null)
			{
				attribute = new Attribute(qName);
				attribute.required = false;
				attrs.put(qName, attribute);
			}
		}
		visitCount++;
	}

	public String name()
	{
		return name;
	}
	
	public LinkedHashMap<String, RelatedEntity> children()
	{
		return children;
	}
	
	public LinkedHashMap<String, Attribute> attrs()
	{
		return attrs;
	}
	
	public boolean hasText()
	{
		return hasText;
	}

}
