/*
 * Overrides data-object creation so this handler returns its destData field instead of building an
 * object from the name and attributes.
 */
package xmc.util.xml;

import java.beans.IntrospectionException;

import org.xml.sax.Attributes;

public class MergingContentHandler extends PreContentHandler
{
	private Object destData;


	protected Object createDataObject(String packageName, String name, Attributes atts)
			throws IntrospectionException, InstantiationException, IllegalAccessException
	{
		return destData;
	}
}
