/*
 * Prints the schema tree that starts at the first sorted name to standard output, with one tab of
 * indent per level. Elements show as /name, attributes as @name(arity) followed by their
 * enumerated values, choices as [arity], sequences as seq. and character data as PCDATA. Descent
 * stops once the level passes maxDepth.
 */
package xmc.core.schemagen;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class SchemaDumper {
	private static int indent = 0;
	private static String sindent = "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t";
	private Hashtable schema;
	private String rootElem;
	private int maxDepth = 15;
	
	public SchemaDumper(Hashtable schema, Vector sortedNames) {
		this(schema, sortedNames, 10);
	}
	
	
	public SchemaDumper(Hashtable schema, Vector sortedNames, int maxDepth) {
		this.schema = schema;
		this.rootElem = sortedNames.get(0).toString();
		this.maxDepth = maxDepth;

		// Clamps maxDepth: values above 15 become 15 and negatives become 2, so -1 gives 2 while 0
		// stays 0.
		if (this.maxDepth > 15) {
			this.maxDepth = 15;
		} else if (this.maxDepth < 0) {
			this.maxDepth = 2;
		}
	}
	
	public void dumpModel() {
		Enumeration enm = schema.keys(); 
		while(enm.hasMoreElements()) {
			String name = enm.nextElement().toString();
			// The root is matched against the table keys ignoring case, so every key equal to it
			// apart from case is printed.
			if (name.equalsIgnoreCase(rootElem)) {
				dumpElem((Element)schema.get(name), 0);
			}
		}
	}
	
	private void dumpElem(Element e, int in) {
		// The indent is a prefix of the tab string, so levels beyond its length all share the full
		// string.
		String is = sindent.substring(0, Math.min(in, sindent.length()));
		System.out.println(is + "/" + e.getName());
		// The name is printed before the depth check, so at level maxDepth+1 the element shows
		// followed by ... and nothing below it.
		if (in > maxDepth) {
			System.out.println(is + "...");
			return;
		}
		
		dumpAttrs(e.getAttrs(), in + 1);
		dumpContents(e.getContent(), in + 1);
	}
	
	private void dumpContents(ArrayList<Object> c, int in) {
		if (c == null) {
			return;
		}

		String is = sindent.substring(0, Math.min(in, sindent.length()));
		for (int i = 0; i < c.size(); i++) {
			Object o = c.get(i);
			if (o instanceof Element) {
				// Child elements are passed the current level; dumpElem prints their name there
				// and their attributes and content one level deeper.
				dumpElem((Element)o, in);
			} else if (o instanceof Content) {
				Content cont = (Content)o;
				
				if (cont.getType() == ContentType.Choice) {
					System.out.print(is + "[" + cont.arity + "]");
				} else if (cont.getType() == ContentType.Sequence) {
					System.out.print(is + "seq.");
				} else {
					System.out.print(is + "->");
				}
			
				System.out.println(" (" + cont.getContent().size() + " items)");
					
			// Group members go one level below the group's label, so nested groups also use up
			// depth.
			dumpContents(cont.getContent(), in + 1);
			} else if (o instanceof PCData) {
	             System.out.println(is + "PCDATA");
			}
		}
	}
	
	private void dumpAttrs(Iterator<Attribute> attrs, int in) {
		while (attrs.hasNext()) {
			Attribute attr = attrs.next();
			
			String is = sindent.substring(0, Math.min(in, sindent.length()));
			System.out.print(is + "@" + attr.name + "(" + attr.arity + ")");

			// Attributes without enumerated values print only their name and arity.
			if (attr.values != null) {
				for (int i = 0; i < attr.values.size(); i++) {
					System.out.print(" " + attr.values.get(i));
				}	
			}

			System.out.println();
		}
		
	}
}
