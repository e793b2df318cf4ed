package xmc.util.xml.beans;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;

import xmc.util.xml.GenericContentHandler;

/** The notes' own handler class, which the handler factory finds by the element's name. */
public class NoteContentHandler extends GenericContentHandler {
	public NoteContentHandler(String packageName, String name, Attributes atts, ContentHandler parent) {
		// The parent must be a GenericContentHandler; any other ContentHandler makes this cast
		// throw.
		super(packageName, name, atts, (GenericContentHandler) parent);
	}
}
