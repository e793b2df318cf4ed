package xmc.core.schemata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import xmc.core.schemata.gen.SchemaCodeGen;
import xmc.util.StringUtility;
import xmc.util.XMLWriter;
import xmc.util.xml.CodeGeneratorTest;
import xmc.util.xml.SchemaGenerator;

public class SchemaToolsTest {
	static final String SHOP = new File(System.getProperty("basedir"), "src/test/resources/generators/shop.xsd").getPath();

	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
	}

	@Test
	public void skemaTstWritesClassesThatCompile() throws Exception {
		SkemaTst.main(new String[] { SHOP, "skema-out", "skema.shop" });
		assertTrue(read("skema-out/skema/shop/Product.java").contains("class Product"));
		CodeGeneratorTest.compile(new File("skema-out"));
	}

	@Test
	public void schemaCodeGenWritesClassesThatCompile() throws Exception {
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
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			SimpleTypes.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().contains("Type checking OK (Integer)"));
	}

	public static class Lamp {
		enum Colour { red, green }

		int watts;
		Colour colour;
	}

	@Test
	public void schemaGeneratorWritesAWellFormedSchema() throws Exception {
		new File("xsd-out").mkdirs();
		new SchemaGenerator(new Lamp(), "xsd-out", "urn:lamps");
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("xsd-out", Lamp.class.getName() + ".xsd"));
		assertEquals("urn:lamps", doc.getDocumentElement().getAttribute("targetNamespace"));
		assertEquals("green", ((org.w3c.dom.Element) doc.getElementsByTagName("xs:enumeration").item(1)).getAttribute("value"));
	}

	@Test
	public void xmlWriterEscapesAmpersands() throws Exception {
		StringWriter out = new StringWriter();
		XMLWriter w = new XMLWriter(out, true);
		w.startElement("a");
		w.addAttribute("title", "Tom & Jerry's <best>");
		w.setContent("salt & pepper");
		w.endElement("a");
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(out.toString())));
		assertEquals("Tom & Jerry's <best>", doc.getDocumentElement().getAttribute("title"));
		assertEquals("salt & pepper", doc.getDocumentElement().getTextContent().trim());
	}

	@Test(timeout = 5000)
	public void javaDocSplitsBeforeAWordLongerThanTheLine() {
		String doc = StringUtility.asJavaDoc("see the page at http://www.example.com/a/very/long/address/that/never/fits/on/a/line.html now", 40, "");
		assertTrue(doc, doc.contains(" * http://www.example.com/a/very/long/address/that/never/fits/on/a/line.html"));
	}
}
