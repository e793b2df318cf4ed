/*
 * A sequence or choice group in an element's content model, holding elements, attributes,
 * character data and nested groups in order. Arity defaults to One; addEpsilon makes a choice
 * optional, and complete drops empty child groups before collapsing a group whose only child is
 * another group.
 */
package xmc.core.schemagen;

import java.util.ArrayList;

public class Content {
	private ArrayList<Object> nodes = new ArrayList<Object>();
	private ContentType type;
	/**
	 * Package-visible so that Element and SchemaDumper read and set it directly.
	 */
	Arity arity = Arity.One;
	/**
	 * Enclosing group while the element is being built; Element.endContent returns to it.
	 */
	Content parent;


	public Content(ContentType type) {
		this.type = type;
	}

	public void add(Element o) {
		nodes.add(o);
	}

	public void add(PCData o) {
		nodes.add(o);
	}

	public void add(Content o) {
		nodes.add(o);
	}

	public void add(Attribute o) {
		nodes.add(o);
	}

	/**
	 * Treat this as an optional item (i.e. change the arity)
	 */
	public void addEpsilon() {
		// Merging first means that a lone nested choice has already been absorbed before its arity
		// is relaxed.
		merge();
		
		if (type == ContentType.Choice) {
			// Only a choice becomes optional, One turning into ZeroOrOne and OneOrMore into
			// ZeroOrMore; a sequence keeps its arity.
			if (arity == Arity.One) {
				arity = Arity.ZeroOrOne;
			} else if (arity == Arity.OneOrMore) {
				arity = Arity.ZeroOrMore;
			}
		}
	}
	
	public ArrayList<Object> getContent() {
		return this.nodes;
	}

	public ContentType getType() {
		return this.type;
	}
	
	public Arity getArity() {
		return this.arity;
	}

	void complete() {
		// Remove empty child content nodes
		for (int i = 0; i < nodes.size(); i++) {
			if (nodes.get(i) instanceof Content) {
				Content child = (Content)nodes.get(i);
				int size = child.getContent().size();
				if (size == 0) {
					System.err.println("Removing empty child content node " +
						"(type = '" + child.getType() + "', arity = " + child.arity +
						") from Content");
					nodes.remove(child);
					// Steps back one so the entry shifted into the removed slot is still checked.
					i--;
				}
			} 
		}

		merge();
	}
	
	/**
	 * Returns true when it collapsed; the child's node list is then shared by reference rather
	 * than copied.
	 */
	private boolean merge() {
		// Let's see if we can remove this one 
		if (nodes.size() == 1 && nodes.get(0) instanceof Content) {
			Content c = (Content)nodes.get(0);
			
			System.err.println("Merging this node: (type = '" + getType() + "', arity = " + this.arity +
				") with child content node " +
				"(type = '" + c.getType() + "', arity = " + c.arity + ")");
			
			nodes = c.nodes;
			// A sequence around a lone choice turns into that choice with its arity, and around a
			// lone sequence keeps its own type and arity; a choice around a choice takes the
			// child's arity only when its own is One.
			if (this.type == ContentType.Sequence) {
				if (c.type == ContentType.Choice) {
					// absorb the child choice
					this.type = c.type;
					this.arity = c.arity;
				}
			} else if (c.type == ContentType.Choice) {
				if (this.arity == Arity.One) {
					this.arity = c.arity;	
				}
				System.err.println("Merging two choice nodes, probably not good " +
						"(resulting arity = '" + this.arity + "'");
				
			}
			
			return true;
		}
		
		return false;
	}
}
