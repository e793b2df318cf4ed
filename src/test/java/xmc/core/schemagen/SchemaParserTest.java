/*
 * Tests the schema tools against sample DTDs and XSDs. SchemaParser.main prints an element tree
 * with each attribute's multiplicity and enumerated values. The Test main writes Java classes into
 * a fixed output folder; the tests read them back as text and compile them through
 * CodeGeneratorTest.compile. run copies a schema from the test resources into the working
 * directory and returns what the main printed. Tests that share the output folder see files
 * written by earlier runs. StringUtility's example main and its format method are checked here
 * too.
 */
package xmc.core.schemagen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

import xmc.util.StringUtility;
import xmc.util.xml.CodeGeneratorTest;

public class SchemaParserTest {

	/** Runs a main with the schema copied into the working directory, as it wants a bare name. */
	static String run(String schema, ThrowingMain main) throws Exception {
		// A null schema skips the copy, for mains that take a full path or no schema at all; the
		// main then gets an array holding one null.
		if (schema != null)
			Files.copy(new File(System.getProperty("basedir"), "src/test/resources/generators/" + schema).toPath(),
					new File(schema).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Output is captured, and restored in finally even when the main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			main.run(new String[] { schema });
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	/**
	 * Lets method references to main methods that declare checked exceptions be passed to run.
	 */
	interface ThrowingMain {
		void run(String[] args) throws Exception;
	}

	@Test
	public void printsTheTreeOfADtdAndAnXsd() throws Exception {
		String dtd = run("library.dtd", SchemaParser::main);
		// Attributes print as @name(multiplicity), followed by any enumerated values.
		assertTrue(dtd, dtd.contains("@isbn(One)"));
		assertTrue(dtd, dtd.contains("@format(ZeroOrOne) hardcover paperback ebook"));
		// The root element is printed last, so trimmed output ends with its name.
		assertTrue(dtd, dtd.trim().endsWith("library"));
		String xsd = run("store.xsd", SchemaParser::main);
		assertTrue(xsd, xsd.contains("@sku(One)"));
		assertTrue(xsd, xsd.contains("small large"));
		// a path with folders is read, and an all group lists each member once
		String all = run(null, args -> SchemaParser.main(new String[] { new File(System.getProperty("basedir"), "src/test/resources/generators/dock.xsd").getPath() }));
		// Equal first and last positions mean the crane line appears exactly once.
		assertTrue(all, all.contains("\t/crane") && all.indexOf("\t/crane") == all.lastIndexOf("\t/crane"));
	}

	@Test
	public void anAllGroupAndANumberEnumerationWriteOneFieldEach() throws Exception {
		// Test.main writes its classes into the folder that generated reads from.
		run("dock.xsd", xmc.core.schemagen.Test::main);
		String dock = generated("Dock.java");
		// Equal first and last positions mean the all group produced a single crane field.
		assertEquals(dock, dock.indexOf("private Crane crane;"), dock.lastIndexOf("private Crane crane;"));
		// Numeric enumeration values get an underscore prefix, since a Java identifier cannot
		// start with a digit.
		assertTrue(generated("Level.java").contains("_1, _2"));
		CodeGeneratorTest.compile(new File("c:\\tmp/com/example/stuff"));
	}

	@Test
	public void testWritesClassesThatCompileForADtdAndAnXsd() throws Exception {
		run("library.dtd", xmc.core.schemagen.Test::main);
		run("store.xsd", xmc.core.schemagen.Test::main);
		File out = new File("c:\\tmp/com/example/stuff");
		String book = new String(Files.readAllBytes(new File(out, "Book.java").toPath()));
		assertTrue(book, book.contains("private Format format;"));
		assertTrue(book, book.contains("private ArrayList<Author> author"));
		assertTrue(new String(Files.readAllBytes(new File(out, "Item.java").toPath())).contains("private int stock;"));
		CodeGeneratorTest.compile(out);
	}

	/**
	 * Reads one generated source from the fixed output folder, decoded with the platform default
	 * charset.
	 */
	static String generated(String name) throws Exception {
		return new String(Files.readAllBytes(new File("c:\\tmp/com/example/stuff", name).toPath()));
	}

	@Test
	public void eachAlternativeOfARepeatedChoiceIsACollection() throws Exception {
		run("menu.dtd", xmc.core.schemagen.Test::main);
		assertTrue(generated("Menu.java").contains("private ArrayList<Drink> drink"));
		assertTrue(generated("Dish.java").contains("private ArrayList<Em> em"));
		// a group inside a repeated group repeats too
		assertTrue(generated("Course.java").contains("private ArrayList<Soup> soup"));
	}

	@Test
	public void eachAnonymousEnumerationIsNamedAfterItsAttribute() throws Exception {
		run("port.xsd", xmc.core.schemagen.Test::main);
		String port = generated("Port.java");
		assertTrue(port, port.contains("private Kind kind;") && port.contains("private State state;"));
		// The anonymous enumeration's values become constants of the class named after the
		// attribute.
		assertTrue(generated("State.java").contains("shut"));
		CodeGeneratorTest.compile(new File("c:\\tmp/com/example/stuff"));
	}

	@Test
	public void stringUtilityPrintsItsExamples() throws Exception {
		// StringUtility.main takes no schema; run hands it an array holding one null.
		assertTrue(run(null, StringUtility::main).contains("1) 'haflockha'"));
	}

	@Test
	public void formatInsertsValuesAsLiteralText() {
		// The inserted values contain $ and a backslash, characters that are special in regex
		// replacement strings, and they must come out as plain text.
		assertEquals("$5 at c:\\tmp", StringUtility.format("{price} at {dir}", java.util.Map.of("price", "$5", "dir", "c:\\tmp")));
		// Keys are matched literally: "a.b" does not match "{axb}", which has no key and is left
		// as is, and "(" works as a key.
		assertEquals("1 {axb} 2", StringUtility.format("{a.b} {axb} {(}", java.util.Map.of("a.b", "1", "(", "2")));
	}
}
