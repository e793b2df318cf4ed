/*
 * Creates the GenericContentHandler for one SAX element from its names, attributes and enclosing
 * handler.
 */
package xmc.util.xml;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;

public interface ContentHandlerFactory
{
    GenericContentHandler createHandler(String namespaceURI, String localName, String qName, Attributes atts, ContentHandler parent);
}
