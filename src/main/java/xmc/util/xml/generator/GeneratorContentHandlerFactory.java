/*
 * Creates a GeneratorContentHandler for every element, so parsing builds schema Entities; the
 * parent handler must be a GenericContentHandler or the cast fails.
 */
package xmc.util.xml.generator;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;

import xmc.util.xml.ContentHandlerFactory;
import xmc.util.xml.GenericContentHandler;

public class GeneratorContentHandlerFactory implements ContentHandlerFactory
{

	@Override
	public GenericContentHandler createHandler(String namespaceURI,
			String localName, String qName, Attributes atts,
			ContentHandler parentHandler)
	{
		return new GeneratorContentHandler(qName, atts, (GenericContentHandler) parentHandler);
	}

}
