/*
 * Bundles the element table of a parsed schema with its sorted names and file path. The root is
 * the element named by rootElement when that is set, and otherwise the element under the first
 * sorted name.
 */
package xmc.core.schemagen;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ParsedSchema {
	Hashtable elements;
	Vector sortedNames;
	String filename;
	String filepath;
	String rootElement;

	ParsedSchema() {
		this.elements = new Hashtable();
	}
	
	ParsedSchema(String filepath, Hashtable elements, Vector sortedNames) {
		this.filepath = filepath;
		this.elements = elements;
		this.sortedNames = sortedNames;
	}
	
	public Element getRootElement() {
		if (rootElement == null) {
			// Needs a non-empty sortedNames, which the no-argument constructor leaves null.
			return (Element)elements.get(sortedNames.get(0));
		} else {
			return (Element)elements.get(rootElement);
		}
	}
	
	public String getRootElementName() {
		// Always takes the first sorted name, even when rootElement is set, so it can differ from
		// getRootElement().
		return sortedNames.get(0).toString();
	}
	
	public Enumeration getElementEnum() {
		return elements.keys();
	}
	
	public Enumeration getSortedNames() {
		return sortedNames.elements();
	}
	
	public Element getElementByName(String name) {
		return (Element)elements.get(name);
	}
	
	public String getFilename() {
		return filename;
	}
	
	public String getFilepath() {
		return filepath;
	}
}
