/*
 * Loads a DTD or other schema through MSV and walks its expression tree with a visitor. The walk
 * builds a map of Element objects that hold attributes, nested content groups and text. It then
 * prints that model, passes it to CodeGen, and lists the element names ranked as root candidates.
 * The walk shares static state: curElem and curAttr mark where the name, data and value callbacks
 * write, indent drives the trace output, and schema maps each element name to the first Element
 * seen for it. The visit must finish before dumpModel, CodeGen and guessRootElement read schema,
 * and filename must be set first because root guessing compares element names against it.
 */
package xmc.core.schemagen;

import com.sun.msv.datatype.xsd.BooleanType;
import com.sun.msv.datatype.xsd.ByteType;
import com.sun.msv.datatype.xsd.EnumerationFacet;
import com.sun.msv.datatype.xsd.IntType;
import com.sun.msv.datatype.xsd.IntegerType;
import com.sun.msv.datatype.xsd.LongType;
import com.sun.msv.datatype.xsd.NormalizedStringType;
import com.sun.msv.datatype.xsd.PatternFacet;
import com.sun.msv.datatype.xsd.ShortType;
import com.sun.msv.datatype.xsd.StringType;
import com.sun.msv.driver.textui.DebugController;
import com.sun.msv.grammar.AnyNameClass;
import com.sun.msv.grammar.AttributeExp;
import com.sun.msv.grammar.ChoiceExp;
import com.sun.msv.grammar.ChoiceNameClass;
import com.sun.msv.grammar.ConcurExp;
import com.sun.msv.grammar.DataExp;
import com.sun.msv.grammar.DifferenceNameClass;
import com.sun.msv.grammar.ElementExp;
import com.sun.msv.grammar.Expression;
import com.sun.msv.grammar.ExpressionVisitorVoid;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.grammar.InterleaveExp;
import com.sun.msv.grammar.ListExp;
import com.sun.msv.grammar.MixedExp;
import com.sun.msv.grammar.NameClass;
import com.sun.msv.grammar.NameClassVisitor;
import com.sun.msv.grammar.NamespaceNameClass;
import com.sun.msv.grammar.NotNameClass;
import com.sun.msv.grammar.OneOrMoreExp;
import com.sun.msv.grammar.OtherExp;
import com.sun.msv.grammar.ReferenceExp;
import com.sun.msv.grammar.SequenceExp;
import com.sun.msv.grammar.SimpleNameClass;
import com.sun.msv.grammar.ValueExp;
import com.sun.msv.grammar.trex.TREXGrammar;
import com.sun.msv.reader.dtd.DTDReader;
import com.sun.msv.reader.util.GrammarLoader;
import com.sun.msv.util.StringPair;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** Reads a schema file and dumps its element model.
 *
 */
public class Test {
	public static void main(String[] args) {

		if (args.length != 1) {
			System.err.println("Usage: Test <schema>\n\tSchema can be a DTD, XSD, etc");
			return;
		}

		// Only the bare file name is kept, because root guessing matches element names against its
		// start; a separator at index 0 is not stripped, since fidx must be greater than 0.
		filename = args[0];
		int fidx = filename.lastIndexOf(System.getProperty("file.separator"));
		if (fidx > 0) {
			filename = filename.substring(fidx + 1);
		}

		System.out.println("Filename: " + filename);

		// The extension test is case-insensitive, so "A.DTD" goes to the DTD reader and every
		// other extension goes to the generic loader.
		String testName = args[0].toLowerCase();
		try {
			Grammar grammar;
			if (testName.endsWith(".dtd")) {
				TREXGrammar trexGrammar =
					DTDReader.parse(new InputSource(new FileInputStream(args[0])),
					                new DebugController(false, false));
				grammar = trexGrammar;
				System.out.println("Reading DTD: " + trexGrammar.name);
			}
			else {
				grammar = GrammarLoader.loadSchema(args[0], new DebugController(false, false));
			}
			if (grammar == null) {
				System.err.println("Grammar not available");
				return;
			}

			MyExpressionVisitor v = new MyExpressionVisitor();
			// Visiting the top level fills schema; nothing below prints a useful model until this
			// walk returns.
			grammar.getTopLevel().visit(v);

			System.out.println("----------------");
			dumpModel();
			System.out.println("----------------");

			//dump the schema into a code model
			new CodeGen(schema, filename).dumpModel();

			ArrayList sortedRoots = guessRootElement();
			for (Object sortedRoot : sortedRoots) {
				System.out.println(sortedRoot);
			}

		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (SAXException e) {
			e.printStackTrace();
		}
		catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Names that are a case-insensitive prefix of filename score 1 and all others score 0; the
	 * list is sorted by score, highest first, and score-1 names are ordered longest first. For
	 * example, with filename "orderbook.xsd" and names item, order and orderbook, the result is
	 * orderbook, order, item. A null name sorts before everything else.
	 */
	private static ArrayList guessRootElement() {
		//let's sort out what might be the root element
		ArrayList<String> v = new ArrayList<>(schema.keySet());
		Collections.sort(v, new Comparator<String>() {
			public int compare(String s1, String s2) {
				if (s1 == null) {
					if (s2 == null) {
						return 0;
					}
					return -1;
				}
				if (s2 == null) {
					return 1;
				}

				int rank1 = value(s1);
				int rank2 = value(s2);
				//we want descending order:
				if (rank1 == rank2 && rank1 == 1) {
					//filename.startsWith(s1) && filename.startsWith(s2)
					// for the same rank, longer is better:
					return s1.length() > s2.length() ?
					       -1 : (s1.length() < s2.length() ? 1 : 0);
				}
				// Equal rank-0 names compare as 0, and Collections.sort is stable, so they keep
				// the HashMap's iteration order.
				return rank1 < rank2 ? 1 :
				       (rank1 > rank2 ? -1 : 0);
			}

			private int value(String s) {
				if (filename.toLowerCase().startsWith(s.toLowerCase())) {
					return 1;
				}
				return 0;
			}
		});

		return v;
	}

	/**
	 * Only elements whose name prefixes the file name are printed as trees; every other entry,
	 * including a null name, is reported as a possible non-root.
	 */
	static void dumpModel() {
		Set<String> stringSet = schema.keySet();
		for (String name : stringSet) {
			if (name != null && filename.toLowerCase().startsWith(name.toLowerCase())) {
				dumpElem(schema.get(name), 0);
			}
			else {
				System.out.println(name + " is not the root?");
			}
		}
	}

	/**
	 * The indent is capped at 15 tabs, and recursion stops below depth 9: an element at depth 10
	 * prints its name, then "..." and nothing beneath it. This also bounds output for recursive
	 * content, because visited elements are shared Element objects that can contain themselves.
	 */
	static void dumpElem(Element e, int in) {
		String is = sindent.substring(0, Math.min(in, 15));

		System.out.println(is + "/" + e.getName() + " [" + e.getArity() + "]");
		if (in > 9) {
			System.out.println(is + "...");
			return;
		}
		else {
			dumpAttrs(e.getAttrs(), in + 1);
			dumpContents(e.getContent(), in + 1);
		}
	}

	/**
	 * A choice group shows its arity in brackets, a sequence shows "seq." and any other group
	 * shows "->". Each is followed by its item count, and its items are printed one level deeper.
	 */
	static void dumpContents(ArrayList<Object> c, int in) {
		if (c == null) {
			return;
		}
		String is = sindent.substring(0, Math.min(in, sindent.length()));
		for (Object o : c) {
			if (o instanceof Element) {
				dumpElem((Element) o, in);
			}
			else if (o instanceof Content) {
				Content cont = (Content) o;
				if (cont.getType() == ContentType.Choice) {
					System.out.print(is + "[" + cont.arity + "]");
				}
				else if (cont.getType() == ContentType.Sequence) {
					System.out.print(is + "seq.");
				}
				else {
					System.out.print(is + "->");
				}
				System.out.println(" (" + cont.getContent().size() + " items)");
				dumpContents(cont.getContent(), in + 1);
			}
			else if (o instanceof PCData) {
				System.out.println(is + "PCDATA");
			}
		}
	}

	static void dumpAttrs(Iterator<Attribute> attrs, int in) {
		while (attrs.hasNext()) {
			Attribute attr = attrs.next();
			String is = sindent.substring(0, Math.min(in, sindent.length()));
			// Patterns print in braces, and enumeration values print as the enum name followed by
			// the values in angle brackets, each value trailed by ", ".
			System.out.print(is + "@" + attr.name + " [" + attr.arity + "]");

			if (attr.getPatterns() != null) {
				for (String pat : attr.getPatterns()) {
					System.out.print(" {" + pat + "}");
				}
			}
			if (attr.getValues() != null) {
				System.out.print(attr.getEnumName() + "<");
				for (Iterator it = attr.getValues().iterator(); it.hasNext(); ) {
					System.out.print(((String) it.next()).toString() + ", ");
				}
				System.out.print(">");
			}
			System.out.println();
		}
	}

	static String filename;
	static int indent = 0;
	static String sindent = "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t";

	/**
	 * Indentation follows the visitor's nesting depth, clamped to the length of sindent so deep
	 * grammars do not overrun the substring.
	 */
	static void puts(String s) {
		String in = sindent.substring(0, Math.min(indent, sindent.length()));
		System.out.println(in + s);
	}

	static Element curElem = null;
	static Attribute curAttr = null;

	//map of elements we've seen before
	static HashMap<String, Element> schema = new HashMap<>();

	/**
	 * Each callback adds to curElem or curAttr, so the visit order decides where a piece of
	 * content lands. Groups are bracketed with addContent of a new Content and a later endContent,
	 * and the children are visited in between.
	 */
	private static final class MyExpressionVisitor implements ExpressionVisitorVoid {
		/**
		 * Holds the element expressions whose content has already been walked, which stops
		 * recursive grammars from looping forever.
		 */
		HashSet<ElementExp> ht = new HashSet<>();

		public void onAttribute(AttributeExp exp) {
			printExp(exp);
			// curAttr is set before the name visitor runs, so onSimple names the attribute and not
			// the enclosing element.
			curAttr = new Attribute();
			NameClass nc = exp.getNameClass();
			if (nc != null) {
				nc.visit(new MyNameClassVisitor());
			}
			// attached once named, since elements key attributes by name
			if (curElem != null) {
				curElem.addContent(curAttr);
			}
			indent++;
			// The content model is visited while curAttr is set, so onData, onValue and
			// onAnyString fill in this attribute's type or values instead of adding element
			// content.
			exp.getContentModel().visit(this);
			curAttr = null;
			indent--;

		}

		public void onChoice(ChoiceExp exp) {
			printExp(exp);
			indent++;
			if (curElem != null) {
				curElem.addContent(new Content(ContentType.Choice));
			}
			Expression[] e = exp.getChildren();
			for (Expression expression : e) {
				expression.visit(this);

			}
			if (curElem != null) {
				curElem.endContent();
			}
			indent--;
		}

		public void onElement(ElementExp exp) {
			printExp(exp);

			// me becomes curElem before the name visitor runs, so the simple-name callback names
			// this new element.
			Element me = new Element();
			Element parent = curElem;
			curElem = me;
			NameClass nc = exp.getNameClass();
			nc.visit(new MyNameClassVisitor());

			// Elements are keyed by local name only, so two elements with the same local name in
			// different namespaces share one entry, and the first one seen stays in the map.
			Element existing = schema.get(me.getName());
			if (existing == null) {
				schema.put(me.getName(), me);
			}
			if (parent != null) {
				if (existing != null) {
					// The parent links to the stored Element, so every reference to a name points
					// at one shared object.
					parent.addContent(existing);
				}
				else {
					parent.addContent(me);
				}
			}
			// each element expression's content is visited only once
			if (!ht.contains(exp)) {
				ht.add(exp);
				indent++;
				exp.getContentModel().visit(this);
				indent--;
			}
			// Restoring the parent lets sibling expressions after this element attach to the right
			// owner.
			curElem = parent;

		}

		public void onOneOrMore(OneOrMoreExp exp) {
			// A repeated group is modelled as a choice group with arity OneOrMore, which the dump
			// prints as its arity in brackets.
			Content c = new Content(ContentType.Choice);
			c.arity = Arity.OneOrMore;
			curElem.addContent(c);
			printExp(exp);
			indent++;
			exp.exp.visit(this);
			indent--;
			curElem.endContent();
		}

		public void onMixed(MixedExp exp) {
			printExp(exp);
			System.out.println("mixed");
			exp.exp.visit(this);
		}

		public void onList(ListExp exp) {
			printExp(exp);
			exp.exp.visit(this);
		}

		public void onRef(ReferenceExp exp) {
			printExp(exp, exp.name + "(" + exp.isDefined() + ")");
			if (exp.verifierTag != null) {
				puts("\tVerifier Tag: " + exp.verifierTag.getClass().getName());
			}

			indent++;
			exp.exp.visit(this);
			indent--;
		}

		public void onOther(OtherExp exp) {
			printExp(exp);
			exp.exp.visit(this);
		}

		public void onEpsilon() {
			puts("Epsilon");
			// an empty alternative makes the current choice optional, once merged with a
			// repeated group it holds, as SchemaParser does
			Content c = curElem.getCurrentContent();
			if (c != null && c.getType() == ContentType.Choice) {
				c.addEpsilon();
			}
		}

		public void onNullSet() {
			puts("NullSet");
		}

		public void onAnyString() {
			puts("AnyString");
			// Inside an attribute, free text only sets the type to String; elsewhere it becomes a
			// PCData item in the current element's content.
			if (curAttr != null) {
				curAttr.setDataType("String");
			}
			else {
				curElem.addContent(new PCData());
			}
		}

		public void onSequence(SequenceExp exp) {
			printExp(exp);
			indent++;
			curElem.addContent(new Content(ContentType.Sequence));
			for (Iterator it = exp.children(); it.hasNext(); ) {
				((Expression) it.next()).visit(this);
			}
			curElem.endContent();
			indent--;
		}


		/**
		 * Each recognised datatype sets a Java type name on the current attribute; outside an
		 * attribute these branches only print. The checks run in order, so a type matching an
		 * earlier instanceof test never reaches a later branch.
		 */
		public void onData(DataExp exp) {
			printExp(exp, exp.getName());

			puts(exp.dt.getClass().getName() + " {");
			indent++;
			if (exp.dt instanceof EnumerationFacet) {
				EnumerationFacet f = (EnumerationFacet) exp.dt;
				for (Object value : f.values) puts(value.toString());
				if (curAttr != null) {
					// the values come as their base type's objects, and are kept as text
					ArrayList values = new ArrayList();
					for (Object value : f.values) values.add(value.toString());
					curAttr.setValues(values);
					// a named type keeps its name; an anonymous one is named after its attribute,
					// as onValue does
					curAttr.setEnumName(f.getName() != null ? exp.getName().localName : curAttr.getName());
				}
			}
			else if (exp.dt instanceof NormalizedStringType) {
				NormalizedStringType nst = (NormalizedStringType) exp.dt;
				puts("Name: " + nst.getName() + "; Java Type: " + nst.getJavaObjectType().getName());
			}
			else if (exp.dt instanceof IntegerType || exp.dt instanceof IntType) {
				// IntegerType and IntType both map to int.
				if (curAttr != null) curAttr.setDataType("int");
			}
			else if (exp.dt instanceof LongType) {
				if (curAttr != null) curAttr.setDataType("long");
			}
			else if (exp.dt instanceof ShortType) {
				if (curAttr != null) curAttr.setDataType("short");
			}
			else if (exp.dt instanceof ByteType) {
				if (curAttr != null) curAttr.setDataType("byte");
			}
			else if (exp.dt instanceof StringType) {
				if (curAttr != null) curAttr.setDataType("String");
			}
			else if (exp.dt instanceof BooleanType) {
				if (curAttr != null) curAttr.setDataType("boolean");
			}
			else if (exp.dt instanceof PatternFacet) {
				PatternFacet pat = (PatternFacet) exp.dt;
				String[] pats = pat.patterns;
				for (String p : pats) puts("Pattern: " + p);
				// The pattern array is stored as given and later printed in braces by dumpAttrs.
				if (curAttr != null) curAttr.setPatterns(pats);
			}
			else {
				System.err.println("Unknown data type: " + exp.dt.getClass().getName());
			}

			indent--;
			puts("}");
			indent++;
			// The except expression is walked after the datatype so that it is traced too.
			exp.except.visit(this);
			indent--;
		}

		public void onValue(ValueExp exp) {
			printExp(exp, exp.getName());
			// a DTD enumerated attribute: each value is one alternative of a choice
			if (curAttr != null) {
				// The first value creates the list and names the enum after the attribute, and
				// later values append to it: a DTD attribute declared as (a|b|c) ends up with
				// values [a, b, c].
				if (curAttr.getValues() == null) {
					curAttr.setValues(new ArrayList());
					curAttr.setEnumName(curAttr.getName());
				}
				curAttr.getValues().add(exp.value.toString());
			}
		}

		public void onConcur(ConcurExp exp) {
			printExp(exp);
			for (Iterator it = exp.children(); it.hasNext(); ) {
				((Expression) it.next()).visit(this);
			}
			exp.exp1.visit(this);
			exp.exp2.visit(this);
		}

		public void onInterleave(InterleaveExp exp) {
			printExp(exp);
			for (Iterator it = exp.children(); it.hasNext(); ) {
				((Expression) it.next()).visit(this);
			}
		}

		void printExp(Expression e) {
			// The package prefix is stripped, so "com.sun.msv.grammar.ChoiceExp" prints as
			// "ChoiceExp"; a name without a dot prints whole, because lastIndexOf returns -1.
			String name = e.getClass().getName();
			name = name.substring(name.lastIndexOf('.') + 1);
			puts(name);
		}

		void printExp(Expression e, StringPair sp) {
			String name = e.getClass().getName();
			name = name.substring(name.lastIndexOf('.') + 1);
			puts(name + ": (" + sp.namespaceURI + "->" + sp.localName + ")");
		}

		void printExp(Expression e, String s) {
			String name = e.getClass().getName();
			name = name.substring(name.lastIndexOf('.') + 1);
			puts(name + ": (" + s + ")");
		}

		void printName(StringPair n) {
			puts("\tstringPair: " + n.namespaceURI + "->" + n.localName);
		}
	}

	/**
	 * Writes the names it finds into curAttr when that is set, and otherwise into curElem.
	 * Composite name classes visit each side in order, so a later simple name overwrites an
	 * earlier one.
	 */
	private static final class MyNameClassVisitor implements NameClassVisitor {
		public Object onChoice(ChoiceNameClass aClass) {
			aClass.nc1.visit(this);
			aClass.nc2.visit(this);
			return null;
		}

		public Object onAnyName(AnyNameClass aClass) {
			puts("\tname: ANY");
			if (curAttr != null) {
				System.err.println("Attribute can be ANYTHING!");
				// A wildcard attribute is renamed "_any" and given a list type so that it can hold
				// arbitrary attributes.
				curAttr.name = "_any";
				curAttr.dataType = "ArrayList<String>";
			}
			return null;
		}

		public Object onSimple(SimpleNameClass aClass) {
			puts("\tsimple name: " + aClass.namespaceURI + "->" + aClass.localName);
			if (curAttr != null) {
				curAttr.name = aClass.localName;
			}
			else if (curElem != null) {
				curElem.setName(aClass.localName);
			}
			return null;
		}

		public Object onNsName(NamespaceNameClass aClass) {
			puts("\tnamespace: " + aClass.namespaceURI);
			return null;
		}

		public Object onNot(NotNameClass aClass) {
			aClass.child.visit(this);
			return null;
		}

		public Object onDifference(DifferenceNameClass aClass) {
			aClass.nc1.visit(this);
			aClass.nc2.visit(this);
			return null;
		}
	}
}
