/*
 * Exercises the schemata code generators and the XML helpers. SkemaTst and SchemaCodeGen each take
 * a schema path, an output root and a package, write Java sources under root/package-folders, and
 * the tests read those sources as text and compile them. SchemaCodeGen can take a fourth argument,
 * a properties file that sets per-type options such as interface style, superclass and enum names.
 * SkemaTst reads its properties from a fixed absolute path. Other tests parse yard.xsd into the
 * Schema model, check the SimpleTypes table, and build an XSD from a Chip and validate it with the
 * JDK schema factory. Further tests round-trip XMLWriter output through a DOM parser and check how
 * asJavaDoc wraps an overlong word.
 */
package xmc.core.schemata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.validation.SchemaFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import ca.renronor.mame.model.Chip;
import xmc.core.schemata.gen.SchemaCodeGen;
import xmc.core.schemata.model.Schema;
import xmc.util.StringUtility;
import xmc.util.XMLWriter;
import xmc.util.xml.CodeGeneratorTest;
import xmc.util.xml.ParserHelper;
import xmc.util.xml.SchemaGenerator;

public class SchemaToolsTest {
	/**
	 * Resource paths are resolved against the basedir property, while all generated output goes
	 * under the working directory.
	 */
	static final String SHOP = new File(System.getProperty("basedir"), "src/test/resources/generators/shop.xsd").getPath();
	static final String PORT = new File(System.getProperty("basedir"), "src/test/resources/generators/port.xsd").getPath();
	/** Nested, built-in, prefixed, grouped and referenced types and attributes. */
	static final String YARD = new File(System.getProperty("basedir"), "src/test/resources/generators/yard.xsd").getPath();

	/**
	 * Reads a whole generated file as UTF-8 text.
	 */
	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
	}

	@Test
	public void skemaTstWritesClassesThatCompile() throws Exception {
		// Arguments are schema, output root and package; the package's dots become the skema/shop
		// folders.
		SkemaTst.main(new String[] { SHOP, "skema-out", "skema.shop" });
		assertTrue(read("skema-out/skema/shop/Product.java").contains("class Product"));
		CodeGeneratorTest.compile(new File("skema-out"));
	}

	@Test
	public void skemaTstWritesEachKindOfTypeSoThatItCompiles() throws Exception {
		// the properties file SkemaTst reads, where its name puts it here
		File props = new File("C:/dev/sample/project/src/org/sample/framework/common/model/application.properties");
		props.getParentFile().mkdirs();
		// Maps the gate attribute's enumeration to the type name GateState, which the field check
		// below expects.
		Files.write(props.toPath(), "gateEnum.typeName=GateState\n".getBytes());
		SkemaTst.main(new String[] { YARD, "skema-yard", "skema.yard" });
		String yard = read("skema-yard/skema/yard/Yard.java");
		assertTrue(yard, yard.contains("private int depth;") && yard.contains("private int grade;") && yard.contains("private GateState gate;"));
		assertTrue(yard, yard.contains("HashMap<String, CrateType> crate") && yard.contains("private BinType bin;"));
		// Shelf must be written after Shed in Yard.java.
		assertTrue(yard, yard.indexOf("class Shelf") > yard.indexOf("class Shed"));
		CodeGeneratorTest.compile(new File("skema-yard"));
	}

	@Test
	public void schemaCodeGenWritesEachKindOfTypeAndInterfaceSoThatItCompiles() throws Exception {
		// Makes Crate an interface with the given extends and implements entries, and renames the
		// gate enumeration as SkemaTst's file does.
		Files.write(new File("yard.properties").toPath(),
				"Crate.style=intf\nCrate.extends=java.io.Serializable\nCrate.implements=java.lang.Cloneable\ngateEnum.typeName=GateState\n".getBytes());
		SchemaCodeGen.main(new String[] { YARD, "scg-yard", "scg.yard", "yard.properties" });
		String yard = read("scg-yard/scg/yard/Yard.java");
		// Each expected field is checked separately so a failure names the one that is missing.
		for (String field : List.of("int rank;", "int depth;", "GateState gate;", "int width;", "String colour;", "String created;",
				"ArrayList<Pallet> pallets", "ArrayList<String> tags", "Bin bin;"))
			assertTrue(field + " in " + yard, yard.contains("private " + field));
		String crate = read("scg-yard/scg/yard/Crate.java");
		// The text is matched exactly as the generator writes it: the extended type by simple
		// name, the implemented one fully qualified, with a space before the comma.
		assertTrue(crate, crate.contains("interface Crate extends Serializable , java.lang.Cloneable") && crate.contains("public String getName();"));
		CodeGeneratorTest.compile(new File("scg-yard"));
	}

	@Test
	public void schemaCodeGenWritesClassesThatCompile() throws Exception {
		// A first run without a properties file gives the plain class; a second run with one makes
		// Catalogue extend Observable, written by its simple name.
		SchemaCodeGen.main(new String[] { SHOP, "scg-plain", "scg.plain" });
		String catalogue = read("scg-plain/scg/plain/Catalogue.java");
		assertTrue(catalogue, catalogue.contains("private Person owner;"));
		CodeGeneratorTest.compile(new File("scg-plain"));

		Files.write(new File("scg.properties").toPath(), "Catalogue.extends=java.util.Observable\n".getBytes());
		SchemaCodeGen.main(new String[] { SHOP, "scg-props", "scg.props", "scg.properties" });
		assertTrue(read("scg-props/scg/props/Catalogue.java").contains("class Catalogue extends Observable"));
		CodeGeneratorTest.compile(new File("scg-props"));
	}

	@Test
	public void simpleTypesChecksItsTable() {
		// Output is captured, and restored in finally even if the main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			SimpleTypes.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().contains("Type checking OK (Integer)"));
		// instanceOf follows the derivation chain, so UnsignedByte counts as a Decimal.
		assertTrue(SimpleTypes.PositiveInteger.instanceOf(SimpleTypes.Integer));
		assertTrue(SimpleTypes.UnsignedByte.instanceOf(SimpleTypes.Decimal));
		// validate must return normally for a dateTime with a zone offset; an exception fails the
		// test.
		SimpleTypes.DateTime.validate("2026-12-12T10:00:00+01:00");
	}

	@Test
	public void referencesAndAnonymousTypesAreEachKept() throws Exception {
		Schema schema = ParserHelper.parse(YARD, Schema.class, false);
		// Each counted item must be kept as written in yard.xsd: two union members, and attribute
		// groups that are referenced or nested inside another group.
		assertEquals(2, schema.getSimpleType("shadeType").getUnion().getSimpleTypes().size());
		assertEquals(2, schema.getElement("yard").getComplexType().getAttributeGroups().size());
		assertEquals(2, schema.getAttributeGroup("boxed").getAttributeGroups().size());
	}

	@Test
	public void repeatedBuiltInTypesAreListsOfTheirWrapper() throws Exception {
		SkemaTst.main(new String[] { PORT, "skema-port", "skema.port" });
		// A repeated int must become a list of its wrapper, since generic types cannot hold
		// primitives.
		assertTrue(read("skema-port/skema/port/Port.java").contains("private ArrayList<Integer> bay"));
		CodeGeneratorTest.compile(new File("skema-port"));
		SchemaCodeGen.main(new String[] { PORT, "scg-port", "scg.port" });
		// SchemaCodeGen names the same list field in a plural form, bay becoming baies.
		assertTrue(read("scg-port/scg/port/Port.java").contains("private ArrayList<Integer> baies"));
	}

	@Test
	public void primitiveDefaultsAreWrittenBare() throws Exception {
		SchemaCodeGen.main(new String[] { PORT, "scg-defaults", "scg.defaults" });
		String port = read("scg-defaults/scg/defaults/Port.java");
		// A default for a double attribute is written as a bare literal, 1.5, rather than as a
		// quoted or wrapped value.
		assertTrue(port, port.contains("private double payload = 1.5;"));
		CodeGeneratorTest.compile(new File("scg-defaults"));
	}

	@Test
	public void schemaGeneratorWritesASchemaThatLoads() throws Exception {
		new File("xsd-out").mkdirs();
		// The constructor writes the schema as a side effect, naming the file after the class's
		// full name with the given target namespace.
		new SchemaGenerator(new Chip(), "xsd-out", "urn:chips");
		File xsd = new File("xsd-out", Chip.class.getName() + ".xsd");
		// newSchema throws if the written file is not a loadable XML Schema.
		SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(xsd);
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xsd);
		assertEquals("urn:chips", doc.getDocumentElement().getAttribute("targetNamespace"));
		// The default DOM factory is not namespace aware, so elements are matched by their literal
		// prefixed name xs:attribute.
		NodeList attributes = doc.getElementsByTagName("xs:attribute");
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < attributes.getLength(); i++)
			names.add(((org.w3c.dom.Element) attributes.item(i)).getAttribute("name"));
		// Fields come out as attributes in this order, including the static serialVersionUID.
		assertEquals(List.of("serialVersionUID", "type", "clock"), names);
		// The second attribute, type, carries an enumeration whose second value must be "audio".
		assertEquals("audio", ((org.w3c.dom.Element) attributes.item(1)).getElementsByTagName("xs:enumeration").item(1).getAttributes().getNamedItem("value").getNodeValue());
	}

	@Test
	public void xmlWriterEscapesAmpersands() throws Exception {
		StringWriter out = new StringWriter();
		XMLWriter w = new XMLWriter(out, true);
		w.startElement("a");
		w.addAttribute("title", "Tom & Jerry's <best>");
		w.setContent("salt & pepper");
		w.endElement("a");
		// Parsing the output back requires it to be well formed, with every escaped character
		// restored in the attribute and the content.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(out.toString())));
		assertEquals("Tom & Jerry's <best>", doc.getDocumentElement().getAttribute("title"));
		assertEquals("salt & pepper", doc.getDocumentElement().getTextContent().trim());
	}

	/**
	 * The timeout turns an endless wrapping loop, on a word longer than the 40-character width,
	 * into a failure.
	 */
	@Test(timeout = 5000)
	public void javaDocSplitsBeforeAWordLongerThanTheLine() {
		String doc = StringUtility.asJavaDoc("see the page at http://www.example.com/a/very/long/address/that/never/fits/on/a/line.html now", 40, "");
		// The long word must sit alone on its own comment line, not be cut.
		assertTrue(doc, doc.contains(" * http://www.example.com/a/very/long/address/that/never/fits/on/a/line.html"));
	}
}
