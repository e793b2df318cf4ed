package xmc.core.schemagen;

import com.sun.msv.datatype.xsd.EnumerationFacet;
import com.sun.msv.datatype.xsd.NormalizedStringType;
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
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SchemaParser {
	private ParsedSchema schemata = new ParsedSchema();

	public static void main(String[] args) {
		try {
			new SchemaParser(args[0]);
		} catch (ParserException e) {
			e.printStackTrace();
		}
	}
	
	public SchemaParser(String fp) throws ParserException {
		schemata.filepath = fp;
		/*
		 * Odd stuff here to get the filename from a filepath
		 * Notice the goofiness of using the platform file separator
		 * You REALLY SHOULD be using the "File" class.. 
		 */
		if(schemata.filepath.indexOf("/") >= 0 && !"/".equals(System.getProperty("file.separator"))) {
			// Paths must use the platform separator, because a forward slash elsewhere is rejected
			// before the filename is split off.
			throw new IllegalArgumentException("Filepath using goofy dipsticks");
		}
		// With no separator present, fidx is -1 and the whole path is used as the filename.
		int fidx = schemata.filepath.lastIndexOf(System.getProperty("file.separator"));
		if(fidx >= 0) {
			schemata.filename = schemata.filepath.substring(fidx + 1);
		} else {
			schemata.filename = schemata.filepath;
		}
		System.out.println("Filename: " + schemata.filename);
		try {
			Grammar grammar = null;
			
			String testName = schemata.filename.toLowerCase();
			// The name is lowercased, so ".DTD" also takes the DTD reader path; every other
			// extension goes to GrammarLoader.
			if(testName.endsWith(".dtd")) {
				TREXGrammar t = null;
				// parser grammar
				t = DTDReader.parse(new InputSource(new FileInputStream(schemata.filepath)), new DebugController(false, false));
				grammar = t;
				System.out.println("Reading DTD: " + t.name);
			}
			else {
				grammar = GrammarLoader.loadSchema(schemata.filepath, new DebugController(false, false));
			}
			
			// Returning here leaves filepath and filename set but no elements or root element.
			if(grammar == null) {
				System.err.println("Schema parser not available");
				return;
			}
			MyExpressionVisitor v = new MyExpressionVisitor(schemata);
			grammar.getTopLevel().visit(v);
			
			// This must run after the visitor has filled schemata.elements, since the ranking
			// reads its keys.
			schemata.sortedNames = guessRootElement();
			schemata.rootElement = schemata.getRootElementName();
			
			System.out.println("----------------");
			
			SchemaDumper schDump = new SchemaDumper(schemata.elements, schemata.sortedNames, 15);
			schDump.dumpModel();

			System.out.println("----------------");
			
			for(int i = 0; i < schemata.sortedNames.size(); i++) {
				System.out.println(schemata.sortedNames.get(i));
			}

		} catch (IOException e) {
			throw new ParserException("Error reading file", e);
		} catch (SAXException e) {
			throw new ParserException("File contains errors", e);
		} catch (ParserConfigurationException e) {
			throw new ParserException("Parser configuration problem", e);
		}
	}
	
	public ParsedSchema getParsedSchema() {
		return schemata;
	}
	
	/**
	 * Ranks element names against the filename without its extension and returns a one-entry
	 * Vector holding the best guess.
	 */
	private Vector guessRootElement() {
		Vector v = new Vector(schemata.elements.keySet());
		Collections.sort(v, new Comparator() {
			// This strips the last four characters, which assumes an extension like ".dtd" or
			// ".xsd". For "po.xsd" filepart is "po", and a filename shorter than four characters
			// throws.
			String filepart = schemata.filename.substring(0, schemata.filename.length() - 4);
			{
				System.out.println("Filepart thing: '" + filepart + "'");
			}
			public int compare(Object first, Object second) {
				int rank1 = value(first);
				int rank2 = value(second);
				String str1 = first.toString();
				String str2 = second.toString();
				// Equal nonzero ranks put longer names first. Rank-0 ties return 0, and
				// Collections.sort is stable, so those keep their key-set order.
				if(rank1 == rank2 && rank1 > 0) {
					// equal rank: longest names first
					return str1.length() > str2.length() ? -1 : str1.length() < str2.length() ? 1 : 0;
				}
				else {
					// Higher rank sorts first, so index 0 holds the best match.
					return rank1 < rank2 ? 1 : rank1 > rank2 ? -1 : 0;
				}
			}
			private int value(Object o) {
				String s = o.toString();
				if(filepart.equalsIgnoreCase(s)) {
					// this is definitely the root element if they have the same name :)
					return 3;
				}
				// default ranking is 0
				if(filepart.startsWith(s) || s.startsWith(filepart)) {
					// prefix match
					return 2;
				}
				else if(filepart.indexOf(s) >= 0 || s.indexOf(filepart) >= 0) {
					// partial match for strings
					return 1;
				}
				// no match
				return 0;
			}
		});
		for(int i = 0; i < v.size(); i++) {
			System.out.println("-->" + v.get(i).toString());
		}
		Vector hack = new Vector();
		// If no elements were collected, get(0) throws ArrayIndexOutOfBoundsException.
		hack.add(v.get(0));
		return hack;
	}
	
	/**
	 * This static state is shared by both visitors. The name visitor writes into curAttr when it
	 * is set and into curElem otherwise.
	 */
	private static Element curElem = null;
	private static Attribute curAttr = null;
	
	// just temp scaffolding
	private static int indent = 0;
	private static String sindent = "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t";
	/**
	 * This prints nothing, so indent and the printExp calls have no visible effect.
	 */
	static void puts(String s) {
	}
	
	private final static class MyExpressionVisitor 
		implements ExpressionVisitorVoid 
	{
		Hashtable ht = new Hashtable();
		private ParsedSchema schemata;
		
		public MyExpressionVisitor(ParsedSchema schemata) {
			this.schemata = schemata;
		}
		

		public void onAttribute(AttributeExp exp) {
			printExp(exp);
			
			// The attribute is created before its name is visited, so onSimple can name it through
			// curAttr, and attached once named, since elements key attributes by name.
			curAttr = new Attribute();
				
			// set the attribute's name
			NameClass nc = exp.getNameClass();
			if (nc != null)
				nc.visit(new MyNameClassVisitor());
			if (curElem != null) {
				curElem.addContent(curAttr);
			}
			
			indent++;
			exp.getContentModel().visit(this);
			// Clearing curAttr sends later simple names to the element again. It also stops
			// enumeration values from being attached to this attribute.
			curAttr = null;
			indent--;
		}

		@Override
		public void onChoice(ChoiceExp exp) {
			printExp(exp);
			
			indent++;
			
			// A Content is opened only inside an element, and it is closed under the same
			// condition after all children are visited.
			if (curElem != null) {
				// add this choice module onto the current element
				// basically we can test out the choice grouping by adding contents
				curElem.addContent(new Content(ContentType.Choice));
			}

			Expression[] children = exp.getChildren();
			for (int i = 0; i < children.length; i++) {
				children[i].visit(this);
			}
			
			if (curElem != null) {
				curElem.endContent();
			}

			indent--;
		}

		@Override
		public void onElement(ElementExp exp) {
			printExp(exp);
			Element me = new Element();
			// The parent is saved so that nested elements attach to it, and curElem is restored at
			// the end.
			Element parent = curElem;
			curElem = me;
			NameClass nc = exp.getNameClass();
			nc.visit(new MyNameClassVisitor());
			if(me.getName() == null) {
				System.err.println("Element has no name?");
			}
			else {
				// The first element registered under a name wins. Later same-named elements are
				// not stored; their parent gets the registered instance instead.
				Element existing = (Element)schemata.elements.get(me.getName());
				// have we seen this object?
				if(existing == null) {
					schemata.elements.put(me.getName(), me);
				}
				if(parent != null) {
					if(existing != null) {
						// let's add the registered element, not this silly clone
						// our parent already saw it, this is just noise
						parent.addContent(existing);
					}
					else {
						// no existing, so, add the new version
						parent.addContent(me);
					}
				}
			}
			
			// Hashtable.contains checks values, but each value is the exp itself, so this is the
			// same as a key check. A repeated ElementExp is not descended again, which stops
			// recursive grammars from looping forever.
			if(ht.contains(exp)) {
				// TODO: hack: fix recursion better?
				// getContentModel will puke on recursive structs
				// we should ordinarily be able to rely on cycle detection
				// but we're not..
				// this is to break it
			} else {
				// cache traversed elementExp instances to break recursion loops	
				// I hope that recursion loops won't be cross-object loops, but
				// we'll see if that's true in practice I guess
				// by properties of the name class, you could run into issues so
				// just be careful here to not leave out recursive structs cuz
				// someone was lazy
				ht.put(exp,exp);
				
				
				indent++;
				// parse child content model
				exp.getContentModel().visit(this);
				indent--;
			}
			// endElement runs even when the content model was skipped.
			me.endElement();
			
			curElem = parent;
		}

		@Override
		public void onOneOrMore(OneOrMoreExp exp) {
			// A one-or-more group is stored as a Choice content with OneOrMore arity, and it is
			// closed after the inner expression is visited.
			Content c = new Content(ContentType.Choice);
			c.arity=Arity.OneOrMore;
			// This dereferences curElem without a null check, so it relies on being inside an
			// element; onSequence, onEpsilon and onAnyString do the same.
			curElem.addContent(c);
			printExp(exp);
			indent++;
			exp.exp.visit(this);
			indent--;
			curElem.endContent();
		}

		@Override
		public void onMixed(MixedExp exp) {
			printExp(exp);
			System.out.println("mixed");
			exp.exp.visit(this);
		}

		@Override
		public void onList(ListExp exp) {
			printExp(exp);
			exp.exp.visit(this);
		}
		
		@Override
		public void onRef( ReferenceExp exp )
		{
	    	printExp(exp,exp.name + "(" + exp.isDefined() + ")");
	    	if(exp.verifierTag != null) {
	    		puts("\tVerifier Tag: " + exp.verifierTag.getClass().getName());
	    	}
	    	indent++;
	        exp.exp.visit(this);
	        indent--;
		}

		@Override
		public void onOther(OtherExp exp) {
			printExp(exp);
			exp.exp.visit(this);
		}

		@Override
		public void onEpsilon() {
			puts("Epsilon");
			// Epsilon is recorded only when a content group is open on the current element.
			if(curElem.getCurrentContent() != null) {
				curElem.getCurrentContent().addEpsilon();
			}
		}

		@Override
		public void onNullSet() {
			puts("NullSet");
		}

	    public void onAnyString() {
	    	puts("AnyString");
	    	curElem.addContent(new PCData());
	    }

		@Override
		public void onSequence(SequenceExp exp) {
			printExp(exp);
			indent++;
			curElem.addContent(new Content(ContentType.Sequence));
			Iterator it = exp.children();
			while(it.hasNext()) {
				Expression e = (Expression)it.next();
				e.visit(this);
			}
			curElem.endContent();
			indent--;
		}

	    public void onData( DataExp exp ) {
	    	printExp(exp,exp.getName());
	    	puts(exp.dt.getClass().getName() + " {");
	    	indent++;
	    	// print out enum values
	    	if(exp.dt instanceof EnumerationFacet) {
	    		EnumerationFacet f = (EnumerationFacet)exp.dt;
	    		Iterator it = f.values.iterator();
	    		while(it.hasNext()) {
	    			String value = it.next().toString();
	    			if(curAttr != null) {
	    				if(curAttr.values == null){
	    					curAttr.values = new ArrayList();
	    				}
	    				curAttr.values.add(value);
	    			}
	    			puts(value);
	    		}
	    	}
	    	else if(exp.dt instanceof NormalizedStringType) {
	    		NormalizedStringType nst = (NormalizedStringType)exp.dt;
	    		puts("Name: " + nst.getName() + "; Java Type: " + nst.getJavaObjectType().getName());
	    	}
	    	indent--;
	    	puts("}");
	    	indent++;
	        exp.except.visit(this);	// TODO: is this right?
	        indent--;
	    }

	    @Override
		public void onValue( ValueExp exp ) {
	    	printExp(exp,exp.getName());
	    	// a DTD enumerated attribute: each value is one alternative of a choice
	    	if(curAttr != null) {
	    		if(curAttr.values == null){
	    			curAttr.values = new ArrayList();
	    		}
	    		curAttr.values.add(exp.value.toString());
	    	}
	    }

		@Override
		public void onConcur(ConcurExp exp) {
			printExp(exp);
			Iterator it = exp.children();
			while(it.hasNext()) {
				Expression e = (Expression)it.next();
				e.visit(this);
			}
			exp.exp1.visit(this);
			exp.exp2.visit(this);
		}

		@Override
		public void onInterleave(InterleaveExp exp) {
			printExp(exp);
			Iterator it = exp.children();
			while(it.hasNext()) {
				Expression e = (Expression)it.next();
				e.visit(this);
			}
		}
		
		private void printExp(Expression e) {
			String name = e.getClass().getName();
			// lastIndexOf returns -1 for a class in the default package, so +1 keeps the whole
			// name.
			name = name.substring(name.lastIndexOf('.') + 1);
			puts(name);
		}

		private void printExp(Expression e, StringPair sp) {
			String name = e.getClass().getName();
			name = name.substring(name.lastIndexOf('.') + 1);
			puts(name + ": (" + sp.namespaceURI + "->" + sp.localName + ")");
		}
		
		private void printExp(Expression e, String s) {
			String name = e.getClass().getName();
			name = name.substring(name.lastIndexOf('.') + 1);
			puts(name + ": (" + s + ")");
		}

		@SuppressWarnings("unused")
        private void printName(StringPair n) {
			 puts("\tstringPair: "+ n.namespaceURI + "->" + n.localName);
		 }
	}

    private static final class MyNameClassVisitor
    	implements NameClassVisitor {
    	/**
    	 * Both branches are visited. When curAttr or curElem is set, a later simple name
    	 * overwrites an earlier one.
    	 */
    	public Object onChoice( ChoiceNameClass nc ) {
    		nc.nc1.visit(this);
    		nc.nc2.visit(this);
    		return null;
    	}
    	public Object onAnyName( AnyNameClass nc ) {
    		puts("\tname: " + "ANY");
    		return null;
    	}
    	/**
    	 * Only the local name is stored, so the namespace URI is dropped from element and
    	 * attribute names.
    	 */
    	public Object onSimple( SimpleNameClass nc ) {
    		puts("\tsimple name: " + nc.namespaceURI + "->" + nc.localName);
    		if (curAttr != null) {
    			curAttr.name = nc.localName;
    		} else if (curElem != null) {
    			curElem.setName(nc.localName);
    		}
    		return null;
    	}
    	public Object onNsName( NamespaceNameClass nc ) {
    		puts("\tnamespace: " + nc.namespaceURI);
    		return null;
    	}
    	public Object onNot( NotNameClass nc ) {
    		nc.child.visit(this);
    		return null;
    	}
    	public Object onDifference( DifferenceNameClass nc ) {
    		nc.nc1.visit(this);
    		nc.nc2.visit(this);
    		return null;
    	}
    }
}
