/*
 * Generates Java source files from an XML schema: main loads a properties file of overrides,
 * parses the schema file into a Schema model and calls generateCode, which emits one class per
 * global element and then one per named complex type. Each class is built up in a ClassSpec, whose
 * buffers hold the header, fields, nested classes and accessors, and is then written to a file
 * under destDir in the directory of packageName. Anonymous types become static nested classes,
 * printed through IndentingBufferedWriter so that each nesting level is indented once more. The
 * generation methods share the static schema and helperProps, which must be set before
 * generateCode runs.
 */
package xmc.core.schemata;

import static xmc.util.StringUtility.asClassName;
import static xmc.util.StringUtility.asJavaDoc;
import static xmc.util.StringUtility.asSafeIdentifier;
import static xmc.util.StringUtility.asSafePropertyName;
import static xmc.util.StringUtility.pluralize;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import xmc.core.schemata.model.Annotation;
import xmc.core.schemata.model.Attribute;
import xmc.core.schemata.model.Choice;
import xmc.core.schemata.model.ComplexContent;
import xmc.core.schemata.model.ComplexType;
import xmc.core.schemata.model.Element;
import xmc.core.schemata.model.Enumeration;
import xmc.core.schemata.model.Extension;
import xmc.core.schemata.model.Restriction;
import xmc.core.schemata.model.Schema;
import xmc.core.schemata.model.Sequence;
import xmc.core.schemata.model.SimpleContent;
import xmc.core.schemata.model.SimpleType;
import xmc.util.StringUtility;
import xmc.util.xml.GenericContentHandlerFactory;
import xmc.util.xml.PreContentHandler;

public class SkemaTst {

    /**
     * Model parsed by main. Every reference, type and attribute lookup during generation reads
     * this field, so it must hold the same schema that generateCode iterates.
     */
    private static Schema schema = null;
    /**
     * Class names already written by createClass; a later global element or reference with the
     * same class name is skipped. Named complex types neither consult nor fill it.
     */
    private static HashSet<String> completed = new HashSet<String>();
    /**
     * Root output directory; main replaces it with the second argument when one is given.
     */
    private static String destDir = "c:\\tmp";
    /**
     * Package written into every generated file and, with dots turned into separators, the
     * subdirectory under destDir; main replaces it with the third argument.
     */
    private static String packageName = "xmc.core.config.xml";
    private static final String indent = "    ";
    private static final String nl_indent = "\n" + indent;
    /**
     * Closes a one-statement method body: appended after the statement, it adds the semicolon, a
     * new line and the indented closing brace.
     */
    private static final String end_scope = ";" + nl_indent + "}\n";
    /**
     * Method bodies are indented with a tab. Top-level files keep it, while
     * IndentingBufferedWriter turns it into eight spaces for nested classes.
     */
    private static final String dbl_indent = "\t";
    private static final String nl_dbl_indent = "\n" + dbl_indent;
    /**
     * Column width handed to asJavaDoc when field and enum constant documentation is formatted.
     */
    private static final int LINE_WIDTH = 120;

    /**
     * How a child element is held: none gives one field with get and set, list an ArrayList with
     * an index getter and add, and map a HashMap keyed by one property of the held value.
     */
    private enum CollectionType {none, list, map};

    /**
     * Buffers for one generated class, written in this order: class header, fields, nested
     * classes, accessors and a closing brace. Specs for anonymous types go into inlineClasses of
     * the enclosing spec and are written inside it.
     */
    private static class ClassSpec {
        StringBuilder imports = new StringBuilder();
        StringBuilder clsDef = new StringBuilder();
        StringBuilder variables = new StringBuilder();
        HashMap<String, ClassSpec> inlineClasses = new HashMap<String, ClassSpec>();
        StringBuilder accessors = new StringBuilder();

        /**
         * Writes a top-level class to its own file, named clsName plus .java. When imports is
         * empty, a fixed set of collection imports follows the package statement; otherwise
         * imports is written right after the package name, so it must begin with the terminating
         * semicolon.
         */
        void write(String clsName) throws IOException {
            BufferedWriter w = createFile(clsName);
            w.write("package "+packageName);
            if (imports.length() < 1) {
                w.write(";\n\nimport java.util.HashMap;\n");
                w.write("import java.util.Map;\n");
                w.write("import java.util.ArrayList;\n");
                w.write("import java.util.List;\n");
                w.write("import java.util.Collections;\n\n");
            } else { 
                w.write(imports.toString());
            }
            // The shared body writer ends with sync, which flushes the BasicWriter into w; only
            // then is the file closed.
            write(new BasicWriter(w));
            w.close();            
        }

        /**
         * Writes the class body through any MyWriter, so the same code serves both a file and a
         * nested, indented buffer.
         */
        private void write(MyWriter w) throws IOException {
            w.write(clsDef.toString());
            w.write(variables.toString());

            // inlineClasses is a HashMap, so nested classes appear in the hash order of their
            // names, not in the order they were found.
            Collection<ClassSpec> classes = inlineClasses.values();
            for (ClassSpec entry : classes) {
                w.write("\n");
                // The nested writer writes into the current one, which indents it once more, so
                // deeper nesting indents further and stays inside its outer class.
                MyWriter iw = new IndentingBufferedWriter(w, indent);
                // Adds static so the nested class needs no instance of its outer class. A header
                // already rewritten no longer matches the pattern, so writing the spec again adds
                // nothing.
                entry.clsDef = new StringBuilder(
                        entry.clsDef.toString().replaceFirst("public (class|enum)", "public static $1"));
                entry.write(iw);
                w.write("\n");
            }
            w.write(accessors.toString());
            w.write("}");
            // For the top-level writer this flushes; for a nested writer it passes the whole
            // buffered, re-indented text to its outer writer at once.
            w.sync();            
        }
    }

    /**
     * Output target for ClassSpec: written text is either passed straight on or buffered, and sync
     * finishes the text of one class.
     */
    private interface MyWriter {
        BufferedWriter writer() throws IOException;
        void write(String str) throws IOException;
        void sync() throws IOException;
        String getIndent();
    }

    /**
     * Top-level writer around the file: text goes straight through with no extra indent, and sync
     * only flushes.
     */
    private static class BasicWriter extends BufferedWriter implements MyWriter {
        public BasicWriter(Writer out) {
            super(out);
        }

        @Override public BufferedWriter writer() throws IOException {
            return this;
        }

        @Override
        public void sync() throws IOException {
            super.flush();
        }

        @Override
        public String getIndent() {
            return "";
        }
    }

    /**
     * Collects a nested class in memory. On sync it indents every non-blank line by indent and
     * then passes the whole text to the enclosing writer.
     */
    private static class IndentingBufferedWriter implements MyWriter {
        final MyWriter out;
        final String indent;
        StringBuilder sb = new StringBuilder();

        public IndentingBufferedWriter(MyWriter out, String indent) {
            this.out = out;
            this.indent = indent;
            // The first line follows no newline, so the pattern in sync would miss it; seeding the
            // buffer with indent covers that line.
            sb.append(indent);
        }

        @Override
        public BufferedWriter writer() throws IOException {
            return out.writer();
        }

        @Override
        public String getIndent() {
            return indent;
        }

        @Override public void write(String str) throws IOException {
            sb.append(str);
        }

        @Override
        public void sync() throws IOException {
            // Every newline followed by optional spaces or tabs and then a visible character gets
            // indent inserted after it, while blank lines stay empty; tabs then become eight
            // spaces. With indent of four spaces, a line of a tab and return text; first gains
            // four spaces, then ends up with twelve spaces before return.
            String s = sb.toString().replaceAll("\n([ \t]*)([^ \t\n])", "\n" + indent + "$1$2").replaceAll("\t", "        ");
            out.write(s);
        }
    }

    /**
     * Generation overrides, read by key: name plus .typeName renames a class, element name or ref
     * plus .Collection.type forces none, list or map, and type plus .Collection.key names the map
     * key property. If loading fails it stays empty and every lookup falls back to the derived
     * value.
     */
    private static Properties helperProps;

    /**
     * Arguments are optional and positional: schema path, output directory, package name. The
     * properties path is fixed in code and is loaded before the arguments are read.
     */
    public static void main(String[] args) {
        String filename = "c:\\dev\\sample\\project\\config\\application\\application.xsd";
        String propsFilename = "C:/dev/sample/project/src/org/sample/framework/common/model/application.properties";

        helperProps = new Properties();
        try {
            helperProps.load(new FileInputStream(propsFilename));
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        if (args != null && args.length > 0) {
            filename = args[0];
            if (args.length > 1) {
                destDir = args[1];
            }
            
            if (args.length > 2) {
                packageName = args[2];
            }
            
        }

        try {
            // The factory receives the name of the model package. getData's result must be a
            // Schema, or the cast throws ClassCastException, which is not caught here.
            PreContentHandler pch = new PreContentHandler(filename, 
                    new GenericContentHandlerFactory(Schema.class.getPackage().getName()), false);
            schema = (Schema) pch.getData();
            // Parse and write failures are printed and main returns normally. An IOException from
            // a complex type's file ends generation, while createClass handles its own.
            generateCode(schema);

        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Global elements are handled before named complex types. createComplexType does not check
     * completed, so a complex type whose class name equals an element's rewrites that file, and
     * the second version remains.
     */
    static void generateCode(Schema schema) throws IOException {
        Collection<Element> elements = schema.getElements();
        for (Element element : elements) {
            createClass(element);
        }

        for (ComplexType complexType : schema.getComplexTypes()) {
            createComplexType(complexType);
        }
    }

    /**
     * A reference is replaced by the global element it names, so the class takes that element's
     * name, type and annotation.
     */
    static void createClass(Element e) {
        String ref = e.getRef();
        if (ref != null) {
            e = schema.getElement(ref);
        }

        String clsName = asClassName(e.getName());
        // Checked after the reference is resolved, so several references to one element write its
        // file only once.
        if (completed.contains(clsName)) return;
        // The element's declared type in class-name form; createClassHelper uses it as the
        // superclass only for an unprefixed type that is not a named simple type.
        String baseType = asClassName(e.getType());
        ClassSpec spec = new ClassSpec();
        initFile(spec, e.getAnnotation());
        createClassHelper(spec, clsName, baseType, e);
        try {
            spec.write(clsName);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // Added even when writing failed and the trace was printed, so the class is not retried.
        completed.add(clsName);
    }

    /**
     * Fills spec for one element. An inline complex type describes the whole class; otherwise the
     * element's type decides between an empty subclass of that type and a class holding the text.
     */
    private static void createClassHelper(ClassSpec spec, String clsName, String baseType, Element e) {
        ComplexType cmplxType = e.getComplexType();
        if (cmplxType != null) {
            createComplexType(spec, clsName, baseType, cmplxType);

        } else {
            // A prefixed type such as xs:string is built in, and a simple type gets no class: its
            // text is held as a String.
            if (baseType != null && e.getType().indexOf(':') < 0 && schema.getSimpleType(e.getType()) == null) {
                initSimpleClass(spec, clsName, baseType);
            } else { // e is a string type
                initStringClass(spec, clsName);
            }

        }
    }

    /**
     * Starts the class Javadoc, inserting the documentation text, if any, as one line after the
     * leading star. Only top-level files call it, so nested classes get no header comment.
     */
    private static void initFile(ClassSpec spec, Annotation ann) {
        spec.clsDef.append("/**\n");
        if (ann != null && ann.getDocumentation() != null) {
            spec.clsDef.append(" * " + ann.getDocumentation().getDocumentation() + "\n");
        }
        spec.clsDef.append(" * Automatically generated yo!\n */\n");

    }

    /**
     * Writes a named complex type to its own file. Its name goes through getClassName, so a
     * .typeName property can rename it; element names in createClass are not looked up this way.
     */
    private static void createComplexType(ComplexType cmplxType) throws IOException {
        String clsName = getClassName(cmplxType.getName());
        ClassSpec spec = new ClassSpec();
        initFile(spec, cmplxType.getAnnotation());
        createComplexType(spec, clsName, null, cmplxType);
        spec.write(clsName);
    }

    /**
     * The content model picks the class header: simple content extension, simple content
     * restriction, complex content restriction, complex content extension, or a plain class.
     * baseTypeName is used only in the plain-class case.
     */
    private static void createComplexType(ClassSpec spec, String clsName, String baseTypeName, ComplexType cmplxType) {
        SimpleContent sc = cmplxType.getSimpleContent();

        if (sc != null) {
            Extension extn = sc.getExtension();
            if (extn != null) {
                initSimpleClass(spec, clsName, extn);
                dumpAttrs(spec, extn.getAttributes());
                Sequence sequence = extn.getSequence();
                createClassElements(spec, sequence, false);
            } else {
                Restriction restr = sc.getRestriction();
                createRestriction(spec, restr, clsName);                
            }

        } else {
            if (cmplxType.getComplexContent() != null) {
                ComplexContent c = cmplxType.getComplexContent();
                Extension extn = c.getExtension();
                // When complex content carries both a restriction and an extension, only the
                // restriction is used.
                if (c.getRestriction() != null) {
                    Restriction r = c.getRestriction();
                    createRestriction(spec, r, clsName);
                } else if (extn != null) {
                    // The generated class extends the base's class, so the base's fields are
                    // inherited rather than copied, and only the extension's own attributes and
                    // sequence are added.
                    spec.clsDef.append("public class ").append(clsName).append(" extends ")
                    .append(asClassName(extn.getBase())).append(" {\n");
                    dumpAttrs(spec, extn.getAttributes());
                    Sequence sequence = extn.getSequence();
                    createClassElements(spec, sequence, false);
                }
            } else {
                spec.clsDef.append("public class ").append(clsName);
                if (baseTypeName != null) {
                    spec.clsDef.append(" extends ").append(baseTypeName);
                }
                spec.clsDef.append(" {\n");
            }
        }

        // Attributes, choice and sequence declared on the complex type itself come after any from
        // its content, and the fields appear in that order.
        dumpAttrs(spec, cmplxType.getAttributes());

        Choice choice = cmplxType.getChoice();
        if (choice != null) {
            // Passed false, so only the choice's own maxOccurs makes its elements collections.
            createClassElements(spec, choice, false);
        }

        Sequence sequence = cmplxType.getSequence();
        if (sequence != null) {
            createClassElements(spec, sequence, false);
        }

    }

    /**
     * A null baseName leaves out the extends clause.
     */
    private static void initSimpleClass(ClassSpec spec, String clsName, String baseName) {
        spec.clsDef.append("public class ").append(clsName);
        if (baseName != null) {
            spec.clsDef.append(" extends ").append(baseName);
        }
        spec.clsDef.append(" {\n");
    }

    /**
     * Extensions of built-in simple types become text holder classes, others extend their base class.
     */
    private static void initSimpleClass(ClassSpec spec, String clsName, Extension extn) {
        String xtnBase = extn.getBase();
        if (xtnBase != null) {
            try {
                // valueOf works as a membership test on the local part after the colon, in
                // class-name form. Any built-in base, xs:int as much as xs:string, therefore gives
                // a String text holder; when valueOf throws, the base is treated as a schema type.
                SimpleTypes.valueOf(asClassName(StringUtility.after(xtnBase, ":")));
                initStringClass(spec, clsName);
            } catch (IllegalArgumentException e) {
                String baseName = asClassName(xtnBase);
                initSimpleClass(spec, clsName, baseName);
            }
        }
    }

    /**
     * An enumeration wins over a pattern, so a restriction with both becomes an enum. Without
     * either, a class is built from the restriction's attributes, the base type's attributes it
     * does not redeclare, and its sequence.
     */
    private static void createRestriction(ClassSpec spec, Restriction r, String clsName) {
        if (r.getEnumerations().size() > 0) {
            createEnum(spec, clsName, r);
        } else if (r.getPattern() != null) {
            initStringClass(spec, clsName);
        } else {
            Sequence seq = r.getSequence();
            String base = r.getBase();
            // The restriction base becomes the superclass only when the restriction declares no
            // sequence of its own, and is no built-in type such as xs:anyType.
            String baseName = (seq == null && base != null && schema.getComplexType(StringUtility.after(base, ":")) != null)
                    ? asClassName(StringUtility.after(base, ":")) : null;
            initSimpleClass(spec, clsName, baseName);
            Collection<Attribute> attrs = r.getAttributes();
            dumpAttrs(spec, attrs);

            if (base != null) {
                // Looked up by the full base name, whereas the superclass test above strips the
                // prefix first.
                ComplexType baseType = schema.getComplexType(base);
                if (baseType != null) {
                    // Attributes are matched by resolved name: if the base declares id and name
                    // and the restriction redeclares id, only name is added here.
                    dumpNewAttrs(spec, attrs, baseType.getAttributes());
                    ComplexContent content = baseType.getComplexContent();
                    if (content != null) {
                        // Attributes added by the base's complex content extension are filtered
                        // against the restriction's attributes in the same way.
                        Extension ex = content.getExtension();
                        if (ex != null) {
                            dumpNewAttrs(spec, attrs, ex.getAttributes());
                        }
                    }
                }
            }


            if (seq != null) {
                createClassElements(spec, seq, false);
            }
        }        
    }

    /**
     * Writes the enum header and one constant per enumeration value into variables. Constants are
     * separated by a comma and a newline, and each may be preceded by its Javadoc. For values a
     * and b this gives two indented constants, the first ending in a comma, then a newline. No
     * semicolon follows the list; the enum gets no other members here.
     */
    private static void createEnum(ClassSpec spec, String clsName, Restriction r) {
        spec.clsDef.append("public enum ").append(clsName).append(" {\n");
        Collection<Enumeration> ec = r.getEnumerations();
        for (int i = 0; i < ec.size(); i++) {
            if (i > 0) {
                spec.variables.append(",\n");
            }
            Enumeration en = r.getEnumeration(i);
            if (en.getAnnotation() != null && en.getAnnotation().getDocumentation() != null) {
                spec.variables.append(asJavaDoc(
                        en.getAnnotation().getDocumentation().getDocumentation(), LINE_WIDTH, indent));
            }
            spec.variables.append(indent).append(asSafeIdentifier(en.getValue(), null));
        }
        if (ec.size() > 0) {
            spec.variables.append("\n");
        }
    }

    /**
     * Class holding element or attribute text in one String field. The getter comes out as a
     * newline, four spaces and the signature, then a newline, a tab and return text; then a
     * newline, four spaces and the closing brace.
     */
    private static void initStringClass(ClassSpec spec, String clsName) {
        spec.clsDef.append("public class ").append(clsName).append(" {\n");

        spec.variables.append(indent).append("private String text;\n");

        spec.accessors.append(nl_indent).append("public String getText() {")
        . append(nl_dbl_indent).append("return text").append(end_scope);

        spec.accessors.append("\n").append(indent)
        . append("public void setText(String text) {")
        . append(nl_dbl_indent).append("this.text = text").append(end_scope);
    }


    /**
     * Walks a sequence in a fixed order: its direct elements, then its choice, then nested
     * sequences. Field order follows this walk rather than the document. Once any enclosing group
     * repeats, the flag stays set for everything inside it.
     */
    static void createClassElements(ClassSpec spec, Sequence sequence, boolean collection) {
        if (sequence != null) {

            collection = collection || isMultiple(sequence.getMaxOccurs());

            createClassElements(spec, sequence.getElements(), collection);

            createClassElements(spec, sequence.getChoice(), collection);

            createClassSequences(spec, sequence.getSequences(), collection);
        }
    }

    static void createClassSequences(ClassSpec spec, Collection<Sequence> sequences, boolean collection) {
        for (Sequence sequence : sequences) {
            createClassElements(spec, sequence, collection);
        }
    }

    /**
     * Null stands for the schema default of one and is not multiple. unbounded or any number above
     * one is multiple; 1 is not, and any other text throws NumberFormatException.
     */
    private static boolean isMultiple(String maxOccurs) {
        return maxOccurs !=null && (maxOccurs.equals("unbounded") || Integer.parseInt(maxOccurs) > 1);
    }

    /**
     * Adds the choice's own repetition to the inherited flag; each alternative then becomes a
     * separate field.
     */
    static void createClassElements(ClassSpec spec, Choice choice, boolean collection) {
        if (choice != null) {
            collection|= isMultiple(choice.getMaxOccurs());

            createClassElements(spec, choice.getElements(), collection);
        }
    }

    /**
     * An untyped element with an anonymous complex type first gets its nested class, so the
     * accessor type refers to it. Every element then gets a field and accessors.
     */
    static void createClassElements(ClassSpec spec, Collection<Element> elements, boolean collection) {
        if (elements == null) return;
        for (Element element : elements) {
            if (element.getType() == null) {
                createInlineTypedef(spec, element);
            }
            createAccessors(spec, element, collection);
        }
    }

    static void createClassChoiceElement(ClassSpec spec, Choice choice, boolean collection) {
        CollectionType type = collectionTypeHelper(collection, choice);
        if (type != CollectionType.none) {
            String typeName = commonBaseType(choice.getElements());

            if (typeName == null) {
                typeName = "Object";
            }

            String varName = asSafePropertyName(choice.getElements().iterator().next().getName());

            spec.variables.append(indent).append("private ArrayList<").append(typeName).append("> ").append(varName).append(";\n");
            String methodSuffix = asClassName(typeName);

            spec.accessors.append(indent).append("public ");

            spec.accessors.append(typeName).append(" get").append(methodSuffix).append("(int index) {")
            . append(nl_dbl_indent).append("return ").append(varName).append(".get(index)").append(end_scope);

            spec.accessors.append(nl_indent)
            .append("public Collection<").append(typeName)
            .append("> get").append(methodSuffix).append("() {").append(nl_dbl_indent)
            .append("return Collections.unmodifiableList(").append(varName).append(")").append(end_scope);

            spec.accessors.append(nl_indent).append("public void add").append(methodSuffix).append("(").append(typeName)
            . append(" ").append(varName).append(") {")
            . append(nl_dbl_indent).append("this.")
            . append(varName).append(".add(").append(varName).append(")").append(end_scope);
        } else {
            collection|= isMultiple(choice.getMaxOccurs());
            for (Element element: choice.getElements()) {
                createAccessors(spec, element, collection);
            }
        }
    }

    /**
     * Resolves one level: an attribute with a ref is replaced by the global attribute of that
     * name, which is returned as found.
     */
    static Attribute resolveAttribute(Attribute attr) {
        if (attr.getRef() != null) {
            String ref = attr.getRef();
            attr = schema.getAttribute(ref);
            if (attr == null) {
                System.err.println("Referenced attribute not found: '" + ref + "'");
                // Returns null after printing to standard error; dumpAttrs skips it.
                return null;
            }
        }
        return attr;
    }

    /**
     * Writes the attributes of allAttrs whose resolved names match none in existingAttrs, keeping
     * their order. The work is done on a copy, so neither input collection is changed.
     */
    static void dumpNewAttrs(ClassSpec spec, Collection<Attribute> existingAttrs, Collection<Attribute> allAttrs) {
        ArrayList<Attribute> attrs = new ArrayList<Attribute>(allAttrs);
        ArrayList<Attribute> delattrs = new ArrayList<Attribute>();

        for (Attribute attr : attrs) {
            Attribute resolved = resolveAttribute(attr);
            if (resolved == null) continue;
            for (Attribute existingAttr : existingAttrs) {
                existingAttr = resolveAttribute(existingAttr);
                // References are resolved on both sides first, so an attribute and a reference to
                // it compare by the same name; an existing reference that resolves to null matches
                // nothing.
                if (existingAttr != null && resolved.getName().equals(existingAttr.getName())) {
                    delattrs.add(attr);
                }
            }
        }
        // removeAll drops the entries as listed, references included.
        attrs.removeAll(delattrs);
        dumpAttrs(spec, attrs);
    }

    /**
     * Each resolved attribute adds a field with getter and setter and, for an anonymous
     * enumeration, a nested enum spec. The field type and the enum name both come from
     * getClassName, so they match.
     */
    static void dumpAttrs(ClassSpec spec, Collection<Attribute> attrs) {

        for (Attribute attr : attrs) {
            attr = resolveAttribute(attr);
            // a reference that cannot be resolved is skipped
            if (attr == null) continue;
            createAccessors(spec, attr);
            createInlineTypedef(spec, attr);
        }
    }

    /**
     * Opens the output file, creating its directories first and replacing any existing file. For
     * package a.b the path is destDir, the separator, then a/b, then the class name plus .java.
     */
    private static BufferedWriter createFile(String name) throws IOException {
        String path = destDir + File.separator + packageName.replaceAll("\\.", "/");
        (new File(path)).mkdirs();
        return new BufferedWriter(new FileWriter(new File(path,name+".java")));
    }

    private static String getAttributeName(Attribute attr) {        
        String attrName = attr.getName();

        return attrName;
    }

    /**
     * Chooses an attribute's Java type. An explicit type goes through
     * condenseSimpleTypeToJavaType; no type and no inline simple type gives String; a named inline
     * simple type gives its class name; an anonymous one gives its restriction base's Java type or
     * the nested enum's name.
     */
    private static String getAttributeTypeName(Attribute attr) {
        String type = attr.getType();
        if (type == null) {
            if (attr.getSimpleType() == null) {
                return "String";
            }
            type = attr.getSimpleType().getName();
            if (type == null) {
                // An anonymous enumeration is referred to by the nested enum generated for it,
                // e.g. attribute "mode" gives "ModeEnum" after getClassName; any other restriction
                // holds its base type.
                if (attr.getSimpleType().getRestriction().getEnumerations().size() < 1) {
                    return condenseSimpleTypeToJavaType(attr.getSimpleType().getRestriction().getBase());
                }
                return getClassName(attr.getName() + "Enum");
            }
            return asClassName(type);
        }

        return condenseSimpleTypeToJavaType(type);
    }

    /**
     * Maps a built-in or named simple type to the name of its Java type.
     */
    private static String condenseSimpleTypeToJavaType(String typeName) {
        // Follows one level: a named simple type is replaced by its restriction base, which must
        // then be built in.
        SimpleType simp = schema.getSimpleType(typeName);
        String type = (simp != null) ? simp.getRestriction().getBase():typeName;
        // Strips any prefix: for xs:int, indexOf gives 2 and the substring starts at 3, giving
        // int. Without a colon, indexOf gives -1 and the whole name is kept.
        type = asClassName(type.substring(type.indexOf(':')+1));

        try {
            // A name that matches no built-in simple type ends generation with an
            // IllegalStateException wrapping the lookup failure. A named simple type holds its
            // base's Java type, as a built-in type does.
            return SimpleTypes.valueOf(type).javaType();
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException("wtf??", e);
        }
    }

    private static void createInlineTypedef(ClassSpec parent, Attribute attr) {
        SimpleType t = attr.getSimpleType();
        // Only an anonymous enumeration on an untyped attribute becomes a nested enum, named after
        // the attribute plus "Enum", matching the type name that getAttributeTypeName derives for
        // it.
        if (attr.getType() == null && t != null && t.getName() == null && t.getRestriction().getEnumerations().size() > 0) {
            String typeName = getClassName(attr.getName() + "Enum");
            ClassSpec spec = new ClassSpec();
            createEnum(spec, typeName, t.getRestriction());
            // Keyed by enum name, so a later attribute of the same name in this class replaces the
            // earlier spec.
            parent.inlineClasses.put(typeName, spec);
        }
    }

    /**
     * An untyped element with an anonymous complex type becomes a nested class named after the
     * element. createClassHelper can add further specs to this spec's own inlineClasses, so
     * anonymous types inside it end up one level deeper.
     */
    private static void createInlineTypedef(ClassSpec parent, Element element) {
        ComplexType t = element.getComplexType();
        if (element.getType() == null && t != null && t.getName() == null) {
            String typeName = asClassName(element.getName());
            String baseTypeName = asClassName(element.getType());
            ClassSpec spec = new ClassSpec();
            createClassHelper(spec, typeName, baseTypeName, element);
            parent.inlineClasses.put(typeName, spec);
        }
    }


    /**
     * Attributes are always single-valued, so each gets a plain field with get and set.
     */
    private static void createAccessors(ClassSpec spec, Attribute attr) {
        String attrName = getAttributeName(attr);
        String typeName = getAttributeTypeName(attr);
        String propName = asSafePropertyName(attrName);
        String methodSuffix = asClassName(attrName);

        createAccessors(spec, attr.getAnnotation(), methodSuffix, typeName, propName, CollectionType.none);
    }

    /**
     * Derives the field type, field name and accessor suffix for a child element, then the
     * collection kind from helperProps or maxOccurs.
     */
    private static void createAccessors(ClassSpec spec, Element element, boolean collection) {
        String ref = element.getRef();
        String typeName;
        String varName;
        String methodSuffix;

        // A reference names its field and methods after the referenced element and uses that
        // element's class as the type.
        if (ref != null) {
            typeName = asClassName(ref);
            varName = asSafePropertyName(ref);
            methodSuffix = typeName;
        } else if (element.getType() != null) {
            String localType = StringUtility.after(element.getType(), ":");
            if (element.getType().indexOf(':') >= 0 && schema.getComplexType(localType) == null) {
                // A prefixed type that is no complex type of the schema is taken as built-in and
                // mapped to its Java type; an unknown prefixed type throws
                // IllegalArgumentException.
                typeName = SimpleTypes.valueOf(asClassName(localType)).javaType();
            } else if (schema.getSimpleType(element.getType()) != null) {
                // simple types get no class of their own: the value is held as its base type
                typeName = condenseSimpleTypeToJavaType(element.getType());
            } else {
                typeName = asClassName(localType);
            }
            varName = asSafePropertyName(element.getName());
            methodSuffix = asClassName(element.getName());
        } else if (element.getComplexType() != null) {
            typeName = asClassName(element.getName());
            varName = asSafePropertyName(element.getName());
            methodSuffix = typeName;
        } else {
            typeName = "String";
            varName = asSafePropertyName(element.getName());
            methodSuffix = asClassName(element.getName());
        }

        createAccessors(spec, element.getAnnotation(), 
                methodSuffix, typeName, varName, collectionTypeHelper(collection, element));
    }

    /**
     * Appends the field for one property to variables and its methods to accessors. With none
     * there is a get and a set; with list, get by index, a plural getter returning an unmodifiable
     * view, and add; with map, get by key, a plural getter, and add, which stores the value under
     * its own key property.
     */
    private static void createAccessors(ClassSpec spec, Annotation annotation, 
                String methodSuffix, String typeName, String varName, CollectionType ct) {

        if (annotation != null && annotation.getDocumentation() != null && 
                annotation.getDocumentation().getDocumentation() != null) {
            spec.variables.append(asJavaDoc(
                annotation.getDocumentation().getDocumentation(), LINE_WIDTH, indent));
        }

        // Single values keep the plain type, lists become ArrayList<T> and maps HashMap<String,
        // T>; collection fields are initialized at declaration so add and get work on a fresh
        // object.
        // A collection holds the wrapper of a primitive.
        String heldType = SimpleTypes.wrapperType(typeName);
        String theType = (ct == CollectionType.none) ? typeName : 
            ((ct==CollectionType.list)?
            "ArrayList<"+heldType+">":"HashMap<String, "+heldType+">");

         String mapKey = null;
         if (ct == CollectionType.map) {
             // The key defaults to name, the same attribute that collectionTypeHelper requires
             // before it chooses a map.
             mapKey = helperProps.getProperty(typeName+".Collection.key");

             if (mapKey == null) {
                 mapKey = "name";
             }
         }

        spec.variables.append(indent).append("private ").append(theType)
        .append(" ").append(varName);

        if (ct != CollectionType.none) {
            spec.variables.append(" =  new ").append(theType).append("()");
        }
        spec.variables.append(";\n");

        spec.accessors.append(nl_indent).append("public ");

        // The single-value getter returns typeName even for collections, so for a list of a
        // primitive the element is unboxed on get.
        spec.accessors.append(typeName).append(" get").append(methodSuffix);

        if (ct == CollectionType.none) {
            spec.accessors.append("() {").append(nl_dbl_indent).append("return ").append(varName);
        } else if (ct == CollectionType.list) {
            spec.accessors.append("(int index) {").append(nl_dbl_indent).append("return ")
            . append(varName).append(".get(index)");
        } else {
            // The map key property also names the getter's parameter.
            spec.accessors.append("(String "+mapKey+") {").append(nl_dbl_indent).append("return ")
            . append(varName).append(".get("+mapKey+")");
            
        }

        spec.accessors.append(end_scope);


        spec.accessors.append(nl_indent);
        if (ct == CollectionType.list) {
            spec.accessors.append("public List<").append(heldType).append("> get").append(pluralize(methodSuffix)).append("() {\n");
            spec.accessors.append(dbl_indent).append("return Collections.unmodifiableList(").append(varName).append(");\n");

        } else if (ct == CollectionType.map) {
            spec.accessors.append("public Map<String, ").append(heldType).append("> get").append(pluralize(methodSuffix)).append("() {\n");
            spec.accessors.append(dbl_indent).append("return Collections.unmodifiableMap(").append(varName).append(");\n");
        }
        if (ct != CollectionType.none) {
            spec.accessors.append(indent).append("}\n");
        }

        spec.accessors.append(nl_indent).append("public void ");
        if (ct==CollectionType.none) {
            spec.accessors.append("set");
        } else {
            spec.accessors.append("add");
        }
        spec.accessors.append(methodSuffix).append("(").append(typeName)
        . append(" ").append(varName).append(") {")
        . append(nl_dbl_indent).append("this.")
        . append(varName);

        if (ct==CollectionType.none) {
            spec.accessors.append(" = ").append(varName).append(";\n" + indent + "}\n");
        } else if (ct == CollectionType.list) {
            spec.accessors.append(".add(").append(varName).append(")").append(";\n" + indent + "}\n");
        } else {
            // The key is read from the added value by calling get plus the key in class-name form,
            // so the held type must have that getter; with the default key, each value is stored
            // under the result of its name getter.
            spec.accessors.append(".put(").append(varName).append(".get")
            .append(asClassName(mapKey)).append("(), ").append(varName).append(")").append(";\n" + indent + "}\n");
        }
    }

    /**
     * A collection type configured in the helper properties wins over the one derived from maxOccurs.
     */
    private static CollectionType collectionTypeHelper(boolean collection, Element e) {
        if (e.getRef() != null) {
            String s = helperProps.getProperty(e.getRef()+".Collection.type");
            if (s != null) {
                return CollectionType.valueOf(s);
            }
        } else if (e.getName() != null) {
            String s = helperProps.getProperty(e.getName()+".Collection.type");
            if (s != null) {
                return CollectionType.valueOf(s);
            }
        }

        return collectionTypeHelper(collection, (BaseOccurs) e);
    }

    /**
     * An element's own maxOccurs replaces the inherited default. Inside a repeating group with no
     * maxOccurs, max is 100 and the element is a collection; an explicit 1 gives max 1 and none. A
     * collection becomes a map only for an Element whose type declares a required name attribute;
     * all others get a list.
     */
    private static CollectionType collectionTypeHelper(boolean collection, BaseOccurs occurs) {
        int max = (collection) ? 100:1;

        String s = occurs.getMaxOccurs();
        if (s != null) {
            if (s.equals("unbounded")) {
                max = Integer.MAX_VALUE;
            } else {
                max = Integer.parseInt(s);
            }
        }

        if (max <= 1) return CollectionType.none;
        if (occurs instanceof Element && hasProperty((Element) occurs,"name","required")) {
            return CollectionType.map;
        } else {
            return CollectionType.list;
        }
    }

    /**
     * Tells whether the element's type declares attribute propName, with exactly that use value
     * when use is given, following references and named types.
     */
    private static boolean hasProperty(Element e, String propName, String use) {
        if (e.getRef() != null) {
            String refName = e.getRef();
            Element def = schema.getElement(refName);
            return hasProperty(def, propName, use);
        } 
        
        if (e.getType() != null) {
            // A type naming a global element is followed to that element, one naming a complex type
            // to that type; otherwise only an inline complex type is inspected.
            Element def = schema.getElement(e.getType());
            if (def != null) {
                return hasProperty(def, propName, use);
            }
            // else a named complex type holds the attribute
            ComplexType type = schema.getComplexType(e.getType());
            if (type != null) {
                return hasProperty(type, propName, use);
            }
        }

        // The inline complex type is checked only when the element has no type, or its type names
        // neither a global element nor a complex type.
        ComplexType cmplx = e.getComplexType();
        if (cmplx != null && hasProperty(cmplx, propName, use)) return true;

        return false;
    }

    /**
     * An attribute found on the extension decides at once, even when its use differs. Otherwise
     * the extension's base type is searched, then the restriction; a restriction without the
     * attribute returns its base's result.
     */
    private static boolean hasProperty(ComplexContent content, String propName, String use) {
        if (content.getExtension() != null) {
            if (content.getExtension().getAttribute(propName) != null) {
                return use == null || use.equals(content.getExtension().getAttribute(propName).getUse());
            } else {
                String base = content.getExtension().getBase();                
                ComplexType baseType = schema.getComplexType(base);
                // An attribute missing from the extension is looked up in the extension's base
                // type; a base that is not a known complex type gives null, which declares none.
                if (hasProperty(baseType, propName, use)) return true;
             }
        }
        if (content.getRestriction() != null) {
            if (content.getRestriction().getAttribute(propName) != null) {
                return use == null || use.equals(content.getRestriction().getAttribute(propName).getUse());
            } else {
                String base = content.getRestriction().getBase();
                if (base != null) {
                    return hasProperty(schema.getComplexType(base),propName, use);
                }
            }
        }
        return false;
    }

    private static boolean hasProperty(ComplexType t, String propName, String use) {
        // The attribute must exist and, when use is given, have exactly that use value; otherwise
        // the search continues through complex content. A built-in base such as xs:anyType is no
        // complex type of the schema and declares none.
        if (t == null) return false;
        if (t.getAttribute(propName) != null) {
            return (use == null || use.equals(t.getAttribute(propName).getUse()));
        } 
        
        return t.getComplexContent() != null && hasProperty(t.getComplexContent(), propName, use);
    }


    private static String commonBaseType(Collection<Element> elements) {
        return null;
    }

    /**
     * Class name for a schema name, which a helperProps entry keyed by the name plus .typeName
     * overrides. Attribute enums pass the attribute name plus Enum, so mode looks up
     * modeEnum.typeName both in createInlineTypedef and in getAttributeTypeName, keeping the
     * enum's name and the field type the same.
     */
    private static String getClassName(String name) {
        String override = helperProps.getProperty(name+".typeName");
        if (override == null) {
            return asClassName(name);
        }
        return override;
    }

}
