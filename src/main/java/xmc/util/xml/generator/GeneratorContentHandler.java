/*
 * Infers a schema rather than building objects. Each element gets its Entity from the shared
 * CodeGenerator.entities() map, or a new one on first sight. Text, attribute presence and child
 * counts are merged into that Entity, which is stored back in the map when the element ends.
 * assign receives each child's Entity as childData. refCounts counts this single occurrence's
 * children by name, which sets max on RelatedEntity and lowers min at the end.
 */
package xmc.util.xml.generator;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import xmc.util.xml.CodeGenerator;
import xmc.util.xml.GenericContentHandler;
import xmc.util.xml.PropertyDescriptor;

public class GeneratorContentHandler extends GenericContentHandler
{
	private Entity entity;
	private HashMap<String, Integer> refCounts = new HashMap<String, Integer>();

	public GeneratorContentHandler(String qName, Attributes atts,
			GenericContentHandler parent)
	{
		super(null, qName, atts, parent);
	}

	@Override
	protected void init(String packageName, String qName, Attributes atts,
			GenericContentHandler parent)
	{
		entity = CodeGenerator.entities().get(qName);
		if (entity == null)
			entity = new Entity(qName, atts);
		else
			entity.updateAttributes(atts);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// Text may arrive in several chunks; once any chunk holds non-whitespace, hasText stays
		// true and later chunks are skipped.
		if (!entity.hasText)
		{
			String text = new String(ch, start, length).trim();
			entity.hasText = text.replaceAll("\\s", "").length() > 0;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		super.endElement(uri, localName, qName);
		// A child that an earlier occurrence had and this one lacks is optional.
		for (RelatedEntity relatedEntity : entity.children.values())
		{
			if (!refCounts.containsKey(relatedEntity.entity.name))
				relatedEntity.min = 0;
		}
		// visitCount is also raised in updateAttributes, so a repeated element counts twice per
		// occurrence after the first.
		entity.visitCount++;
		CodeGenerator.entities().put(entity.name, entity);
	}

	@Override
	protected boolean hasContent(String qName, Attributes atts,
			PropertyDescriptor desc)
	{
		// Every element is handled as content, whatever its name or attributes.
		return true;
	}

	@Override
	public Object getData()
	{
		return entity;
	}

	@Override
	protected void assign(String propertyName, Object childData)
	{
		Entity childEntity = (Entity) childData;
		Integer count = refCounts.get(childEntity.name);
		if (count == null)
			count = 0;
		count = count + 1;
		refCounts.put(childEntity.name, count);

		boolean isEntityNew = !CodeGenerator.entities().containsKey(
				childEntity.name);
		boolean hasChild = entity.children.containsKey(childEntity.name);
		// max only grows: three <item> children in one occurrence push count to 3 and max to at
		// least 3, and a later occurrence with one item leaves it at 3.
		if (!isEntityNew && hasChild)
		{
			if (hasChild)
			{
				RelatedEntity relatedEntity = entity.children
						.get(childEntity.name);
				relatedEntity.max = Math.max(count, relatedEntity.max);
			}
		} else
		{
			// A child entity absent from the map cannot already be listed under this parent.
			if (isEntityNew && hasChild)
				throw new IllegalStateException("Confused about new-ness");
			RelatedEntity relatedEntity = new RelatedEntity(childEntity);
			// parent was already seen without this child, so the child is optional
			if (CodeGenerator.entities().containsKey(entity.name))
			{
				relatedEntity.min = 0;
			}
			entity.children.put(relatedEntity.entity.name, relatedEntity);
		}
	}

	protected GenericContentHandler nextHandler(String qName, Attributes atts)
	{
		return new GeneratorContentHandler(qName, atts, this);
	}
}
