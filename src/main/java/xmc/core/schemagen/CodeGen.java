/*
 * Generates Java source files from the element schema: one class per element, with fields and
 * accessors for its attributes and child elements, plus one enum per enumerated attribute.
 * dumpModel starts from each schema entry whose name begins the filename; dumpElem writes that
 * class and then recurses into the element's content, and the complete set stops any class or enum
 * from being written twice. curArity holds the arity of the enclosing content group during the
 * walk, and each method that changes it restores it afterwards, so members of a repeated group
 * become list or map fields.
 */
package xmc.core.schemagen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import xmc.util.StringUtility;

public class CodeGen {
	private final HashMap<String, Element> schema;
	private final String filename;
	private final String rootDir = "c:\\tmp";
	private final String packageName = "com.example.stuff";
	/**
	 * Names already written; dumpElem records the class-name form, and createEnum records the raw
	 * enum name, which dumpAttrs also checks.
	 */
	private HashSet<String> complete = new HashSet<String>();
	/**
	 * Arity of the innermost enclosing content group, or null outside any group.
	 */
	private Arity curArity = null;
	
	public CodeGen(HashMap<String, Element> schema, String filename) {
		this.schema = schema;
		this.filename = filename;
	}
	
	void dumpModel() throws IOException {
		Set<String> stringSet = schema.keySet();
		for(String name : stringSet) {
			// The match ignores case; e.g. an entry named order qualifies for the filename
			// Order-list.dtd.
			if (name != null && filename.toLowerCase().startsWith(name.toLowerCase())) {
				dumpElem(schema.get(name));
			} else {
				// Entries that are not roots get no class of their own unless they are reached as
				// children of a root.
				System.out.println(name + " is not the root?");
			}
		}
	}
	
	void dumpElem(Element e) throws IOException {
		String clsName = StringUtility.asClassName(e.getName());
		// The check uses the class name rather than the element name, so elements that map to the
		// same class name produce only one file.
		if (complete.contains(clsName)) {
			return;
		}
	
		// FileWriter without append replaces any existing file of the same name.
		BufferedWriter w = createFile(clsName);
		w.write("package " + packageName);
		w.write(";\nimport java.util.HashMap;\nimport java.util.ArrayList;\nimport java.util.Collection;\nimport java.util.Collections;\n\n\npublic class " + clsName + " {\n");
		
		// This element's own groups decide the arity of its fields, not the group it sits in.
		Arity outerArity = curArity;
		curArity = null;
		dumpAttrs(w, e);
		curArity = outerArity;
		w.write("}");
		w.close();
		// The class is marked complete before its children are visited, so a child that refers
		// back to this element stops at the check above.
		complete.add(clsName);
		dumpContents(e.getContent());
	}
	
	private void dumpContents(ArrayList<Object> c) throws IOException {
		if (c == null) {
			return;
		}

		for (Object o : c) {
			if (o instanceof Element) {
				dumpElem((Element)o);
			} else if (o instanceof Content) {
				Content cont = (Content)o;

				Arity lastValue = curArity;
				curArity = cont.getArity();
				dumpContents(cont.getContent());
				curArity = lastValue;
			} else if (o instanceof PCData) {
				 
			}
		}
	}
	
	/**
	 * Writes the field for one content entry: a single field for a non-repeating element, a
	 * HashMap keyed by name when it repeats and has a name attribute, or an ArrayList when it
	 * repeats otherwise; groups recurse over their members.
	 */
	void dumpContentAttr(BufferedWriter w, Object o) throws IOException {
		if (o == null) {
			return;
		}

		if (o instanceof Element) {
			Element e = ((Element)o);
			String clsName = StringUtility.asClassName(e.getName());
			// E.g. an element with arity One inside a ZeroOrMore group, or an element with arity
			// OneOrMore, counts as repeating.
			if (isMultiple(e)) {
				
				// contains consumes a fresh iterator from getAttrs() and matches the attribute
				// name ignoring case.
				if (contains(e.getAttrs(), "name")) {
					// special case, it has a name field
					w.write("\tprivate HashMap<String, " + clsName + "> " + 
									StringUtility.asSafePropertyName(e.getName()) + 
									" = new HashMap<String, " + clsName + ">();\n");
				} else {
					//	Array needed
					w.write("\tprivate ArrayList<" + clsName + "> " + 
									StringUtility.asSafePropertyName(e.getName()) + " = new ArrayList<" + clsName + ">();\n");
				}
			} else {
				w.write("\tprivate " + clsName + " " + StringUtility.asSafePropertyName(e.getName()) + ";\n");
			}
		} else if (o instanceof Content) {
			Content cont = (Content)o;
			// The caller's arity is saved here and restored after the loop, so entries that follow
			// this group are unaffected by its arity.
			Arity lastValue = curArity;
			// A group inside a repeated group repeats with it.
			curArity = isMultiple(curArity) ? curArity : cont.getArity();
			for (Object o1 : cont.getContent()) {
				dumpContentAttr(w, o1); 
			}
			curArity = lastValue;
		} else if (o instanceof PCData) {
			System.err.println("What to do with PCDATA for: " + o.toString());
		}
	}
	
	/**
	 * Only OneOrMore and ZeroOrMore repeat; ZeroOrOne and null give a single field.
	 */
	private boolean isMultiple(Arity a) {
		return (a == Arity.OneOrMore || a == Arity.ZeroOrMore);		
	}
	
	private boolean isMultiple(Element e) {
		// An element repeats if its enclosing group does or its own arity does.
		return isMultiple(curArity) || isMultiple(e.getArity());
	}
	
	/**
	 * Writes the accessors for the field that dumpContentAttr wrote for the same entry, so both
	 * must walk the content with the same curArity rules to agree on field type.
	 */
	void dumpContentAttrAccessors(BufferedWriter w, Object o) throws IOException {
		if (o == null) {
			return;
		}

		if (o instanceof Element) {
			Element e = ((Element)o);
			String clsName = StringUtility.asClassName(e.getName());
			String typeName = clsName;
			String propName = StringUtility.asSafePropertyName(e.getName());
			String methodSuffix = StringUtility.asClassName(e.getName());
			String singularMethodSuffix = methodSuffix;
			boolean map = false;
			boolean list = false;
			// A repeated element first gets a getter by index or name under the singular suffix;
			// the suffix is then pluralized by StringUtility for the collection getter.
			if (isMultiple(e)) {
				if (contains(e.getAttrs(), "name")) {
					// name is the key to the map
					typeName = "HashMap<String, " + clsName + ">";
					map = true;
				} else {
					typeName = "ArrayList<" + clsName + ">";
					list = true;
				}
				w.write("\tpublic " + clsName + " get" + methodSuffix + "(" + 
					(map? "String name" : "int index") + ") {\n");
				
				w.write("\t\treturn " + propName + (map? ".get(name)" : ".get(index)") + ";\n");
				w.write("\t}\n\n");
				
				methodSuffix = StringUtility.pluralize(methodSuffix);
			} 
			
			// Collection fields are exposed as read-only views: a map returns its values(), a list
			// is wrapped as it is.
			w.write("\tpublic " + ((map || list) ? "Collection<" + clsName + ">" : typeName) + " get" + methodSuffix + "() {\n" );
			w.write("\t\treturn " + (map || list ? "Collections.unmodifiableCollection(" : "") + propName + (map? ".values())" : (list? ")" : "")) + ";\n");
			w.write("\t}\n\n");
			
			// The mutator keeps the singular suffix, adding to collections and setting single
			// fields; a map entry is keyed by the added object's getName().
			w.write("\tpublic void " + ((map || list) ? " add" : " set") + singularMethodSuffix + "(" + clsName + " " + propName + ") {\n" );
			w.write("\t\tthis." + propName + (map ? ".put(" + propName + ".getName(), " + propName + ")" : (list? ".add(" + propName + ")" : " = " + propName)) + ";\n");
			w.write("\t}\n\n");
		} else if (o instanceof Content) {
			Content cont = (Content)o;
			Arity lastValue = curArity;
			// A group inside a repeated group repeats with it.
			curArity = isMultiple(curArity) ? curArity : cont.getArity();
			for (Object o1 : cont.getContent()) {
				dumpContentAttrAccessors(w, o1); 
			}
			curArity = lastValue;
		} else if (o instanceof PCData) {
			System.err.println("What to do with PCDATA for: " + o.toString());
		}
	}
	
	/**
	 * Writes the class body in two passes over the same data, first all fields (attributes, then
	 * content entries) and then all accessors in the same order, taking a fresh getAttrs()
	 * iterator for the second pass.
	 */
	void dumpAttrs(BufferedWriter w, Element e) throws IOException {
		Iterator<Attribute> attrs = e.getAttrs();
		
		while(attrs.hasNext()) {
			Attribute attr = attrs.next();
			
			String attrName = getAttributeName(e, attr);
			
			// A repeating attribute cannot map to one plain field, so generation stops with an
			// exception.
			if (attr.getArity() == Arity.OneOrMore || attr.getArity() == Arity.ZeroOrMore) {
				throw new IllegalStateException("Strange Arity for a simple attribute");
			} else {
				w.write("\tprivate " + 
					attr.getDataType() + " " + StringUtility.asSafePropertyName(attrName) + ";\n");
				
				// An enumerated attribute gets its enum file the first time its enum name is seen;
				// later attributes with the same enum name reuse it.
				if (attr.getEnumName() != null && !complete.contains(attr.getEnumName())) {
					createEnum(attr);
				}
				
			}
		}

		for (Object o : e.getContent()) {
			dumpContentAttr(w, o);
		}
		
		w.write("\n");
		
		// Accessors/mutators
		attrs = e.getAttrs();
		while(attrs.hasNext()) {
			Attribute attr = attrs.next();

			String attrName = getAttributeName(e, attr);
			String methodSuffix = StringUtility.asClassName(attrName);
			String propName = StringUtility.asSafePropertyName(attrName);
			
			w.write("\tpublic " + attr.getDataType() + " get" + methodSuffix + "() {\n" );
			w.write("\t\treturn " + propName + ";\n");
			w.write("\t}\n\n");
			
			w.write("\tpublic void set" + methodSuffix + "(" + attr.getDataType() + " " + propName + ") {\n" );
			w.write("\t\tthis." + propName + " = " + propName + ";\n");
			w.write("\t}\n\n");
		}

		for (Object o : e.getContent()) {
			dumpContentAttrAccessors(w, o);
		}
	}

	/**
	 * An unnamed attribute takes the element's name, or text if the element already has an
	 * attribute of that name, or _content if text is taken as well; e.g. element price with
	 * attributes price and text gives _content.
	 */
	private String getAttributeName(Element e, Attribute attr) {
		String attrName;
		if (attr.getName() == null) {
			if (e.hasAttribute(e.getName())) {
				if (e.hasAttribute("text")) {
					attrName = "_content";
				} else {
					attrName = "text";
				}
			} else {
				attrName = e.getName();
			}
		} else {
			attrName = attr.getName();
		}
		return attrName;
	}

	/**
	 * Writes one constant per entry of getValues(), in order and separated by commas; the file
	 * uses the class-name form of the enum name.
	 */
	private void createEnum(Attribute attr) throws IOException {
		String clsName = StringUtility.asClassName(attr.getEnumName());
		List<String> values = attr.getValues();

		BufferedWriter w = createFile(clsName);
		w.write("package " + packageName);
		w.write(";\n\npublic enum " + clsName + " {\n");
	
		for (int i = 0; i < values.size(); i++) {
			String value = values.get(i);
			
			w.write(StringUtility.asSafePropertyName(value));
		
			if (i < values.size() - 1) {
				w.write(", ");
			}
		}
		
		w.write("\n}");
		w.close();
		complete.add(attr.getEnumName());
	}

	private BufferedWriter createFile(String name) throws IOException {
		// Package dots become directory levels below rootDir; mkdirs creates any directories that
		// do not exist yet.
		String path = rootDir + File.separator + packageName.replaceAll("\\.", "/");
		File f = new File(path);
		f.mkdirs();
		
		return new BufferedWriter(new FileWriter(new File(path, name + ".java")));
	}
	
	/**
	 * Consumes the iterator it is given, so callers pass a fresh one; an attribute with a null
	 * name never matches.
	 */
	private static boolean contains(Iterator<Attribute> atts, String name) {
		while (atts.hasNext()) {
			Attribute att = atts.next();
			if (name.equalsIgnoreCase(att.getName())) {
				return true;
			}
		}
		return false;
	}
}
