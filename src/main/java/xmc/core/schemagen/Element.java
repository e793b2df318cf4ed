/*
 * An element declaration in the schema model, built up step by step through the package-private
 * add and end methods. Attributes met while no group is open go straight into the attribute map;
 * otherwise they and child elements go into the current Content. endContent closes that group,
 * attaches it to its parent and lifts out lone attributes and elements, and endElement unwraps a
 * single plain sequence so that the content list holds the children directly.
 */
package xmc.core.schemagen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import xmc.util.StringUtility;

public class Element extends Assignable {
	private String name;
	private ArrayList<Object> content = new ArrayList<Object>(); // Element, Content or PCData
	/**
	 * Keys are the asSafePropertyName form of attribute names, so hasAttribute and addAttr use the
	 * same conversion.
	 */
	private HashMap<String, Attribute> attrs = new HashMap<String, Attribute>();
	
	/**
	 * Null until set; mergeArity and CodeGen both treat null as One.
	 */
	private Arity arity;
	/**
	 * Innermost open group, or null when no group is open.
	 */
	private Content curContent;

	public String getName() {
		return this.name;
	}
	
	public Arity getArity() {
		return this.arity;
	}
	
	public Iterator<Attribute> getAttrs() {
		return attrs.values().iterator();
	}
	
	/** 
	 * Checks to see if this element directly has the attribute given by the name parameter
	 */
	public boolean hasAttribute(String name) {
		return attrs.containsKey(StringUtility.asSafePropertyName(name));
	}
	
	public ArrayList<Object> getContent() {
		return this.content;
	}
	
	void setName(String name) {
		this.name = name;
	}
	
	private void addAttr(Attribute attr) {
		attrs.put(StringUtility.asSafePropertyName(attr.getName()), attr);
	}
	
	Content getCurrentContent() {
		return curContent;
	}
	
	void setArity(Arity arity) {
		this.arity = arity;
	}

	/**
	 * A group opened while none is open goes into the content list; a nested group only records
	 * its parent and is added to it in endContent, and only if it has entries.
	 */
	void addContent(Content c) {
		if (curContent == null) {
			curContent = c;
			content.add(c);
		} else {
			c.parent = curContent;
			curContent = c;
		}
	}
	
	void addContent(PCData pc) {
		if (curContent != null) {
			curContent.add(pc);
		} else {
			content.add(pc);
		}
	}
	
	void addContent(Element e) {
		if (curContent != null) {
			curContent.add(e);
		} else {
			content.add(e);
		}
	}
	
	void addContent(Attribute a) {
		if (curContent == null) {
			addAttr(a);
		} else {
			curContent.add(a);
		}
	}
	
	void endContent() {
		if (curContent.getContent().size() > 0) {
			if (curContent.parent != null) {
				curContent.parent.add(curContent);
			}
			
			// collapse the last items as appropriate
			if (curContent.getContent().size() == 1) {
				if (curContent.getContent().get(0) instanceof Attribute) {
					Attribute a = (Attribute)curContent.getContent().get(0);					
					addAttr(a);
					a.arity = curContent.arity;
					curContent.getContent().remove(0);
				} else if (curContent.getContent().get(0) instanceof Element) {
					Element e = (Element)curContent.getContent().get(0);					
					e.setArity(mergeArity(curContent.arity, e.arity));

					if (curContent.parent != null) {
						curContent.parent.add(e);
					} else {
						content.add(e);
					}
					curContent.getContent().remove(0);
				}
			} 
			
			// Any remaining attributes go to the element itself, whatever group held them; walking
			// backwards keeps the indexes of unvisited entries valid while removing.
			for (int i = curContent.getContent().size() - 1; i >= 0; i--) {
				if (curContent.getContent().get(i) instanceof Attribute) {
					addAttr((Attribute)curContent.getContent().get(i));
					curContent.getContent().remove(i);
				}			
			}
			
		}
		
		// complete runs after the lifting, so its own collapse sees the final children.
		curContent.complete();
		Content oldContent = curContent;
		curContent = curContent.parent;
		
		// A group emptied by the steps above is removed again from its parent or the content list;
		// e.g. a choice holding only element a leaves a in the parent and no group.
		if (oldContent.getContent().size() == 0) {
			if (curContent != null) {
				curContent.getContent().remove(oldContent);
			} else {
				content.remove(oldContent);
			}
		}
	}
	
	void endElement() {
		// Closes any group still open.
		curContent = null;

		if (content.size() == 1) {
			// and content is a sequence of 1 
			Object o = content.get(0);
			if (o instanceof Content) {
				Content c = (Content)o;

				// Only a Sequence of arity One is unwrapped; a choice or a repeated sequence stays
				// as a group.
				if (c.getType() == ContentType.Sequence && c.getArity() == Arity.One) {
					this.content = c.getContent();
				}
			}
		}
	}

	/**
	 * Null counts as One; equal arities stay, One yields the other, and any other mix, such as
	 * ZeroOrOne with OneOrMore, becomes ZeroOrMore.
	 */
	private Arity mergeArity(Arity parent, Arity child) {
		if (parent == null) {
			parent = Arity.One;
		}
		
		if (child == null) {
			child = Arity.One;
		}
		
		if (parent == child) {
			return parent;
		} else if (parent == Arity.One) {
			return child;
		} else if (child == Arity.One) {
			return parent;
		} else {
			return Arity.ZeroOrMore;
		}
	}
}
