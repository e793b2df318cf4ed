/*
 * Tests code generation from sample XML. ParserHelper.generateCode and CodeGenerator.main write
 * Java sources, and compile() builds them into the directory the test beans load from.
 * ParserHelper.parse then fills the new classes from the same sample, and call() reads the results
 * back by reflection. The tests also check how StringUtility turns XML names into Java
 * identifiers. They need a full JDK, because getSystemJavaCompiler returns null without one, and a
 * basedir system property.
 */
package xmc.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.Test;

public class CodeGeneratorTest {

	/** Compiles every source below dir onto the tests' class path. */
	public static void compile(File dir) throws Exception {
		// Output goes to the location Notes was loaded from, so the new classes are on the tests'
		// class path. The current class path lets the generated code see the library, and
		// -proc:none turns off annotation processing.
		List<String> args = new ArrayList<String>(Arrays.asList("-d", new File(xmc.util.xml.beans.Notes.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(),
				"-cp", System.getProperty("java.class.path"), "-proc:none"));
		args.addAll(Files.walk(dir.toPath()).filter(p -> p.toString().endsWith(".java")).map(Object::toString).collect(Collectors.toList()));
		// The five option strings come first, so a longer list means at least one .java file was
		// found.
		assertTrue("nothing generated in " + dir, args.size() > 5);
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		// Compiler messages are collected in errors, which becomes the failure message when the
		// return code is not zero.
		int rc = javac.run(null, null, errors, args.toArray(new String[0]));
		assertEquals(errors.toString(), 0, rc);
	}

	/** Calls the public method of that name and argument count. */
	static Object call(Object target, String name, Object... args) throws Exception {
		// The first public method matching name and argument count wins; overloads with the same
		// count are not told apart by parameter type.
		for (java.lang.reflect.Method m : target.getClass().getMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length)
				return m.invoke(target, args);
		throw new NoSuchMethodException(name);
	}

	@Test
	public void generatedClassesCompileAndHoldTheirOwnSample() throws Exception {
		File sample = new File(System.getProperty("basedir"), "src/test/resources/generators/library.xml");
		File dest = new File("gen-library");
		dest.mkdirs();
		ParserHelper.generateCode(sample.getPath(), dest.getPath(), "gen.library");
		String book = new String(Files.readAllBytes(new File(dest, "Shelf.java").toPath()));
		assertTrue(book, book.contains("public String getIsOpen()"));
		compile(dest);

		// Parses the sample with validation on into the classes just compiled, found through the
		// gen.library package.
		Object library = ParserHelper.parse(sample.getPath(), "gen.library", true);
		assertEquals("yes", call(call(library, "getShelf", 0), "getIsOpen"));
		// Index 1 picks the second shelf and 0 its first book; the note's text is then read
		// through its own getNote.
		Object third = call(call(library, "getShelf", 1), "getBook", 0);
		assertEquals("rare", call(call(third, "getNote"), "getNote"));
	}

	@Test
	public void namesBecomeSafeIdentifiers() {
		assertEquals("_return", xmc.util.StringUtility.asSafePropertyName("return"));
		// Dashes are dropped and the following letter is upper-cased, a trailing dash disappears,
		// and the reserved word return gets a leading underscore.
		assertEquals("shelfName", xmc.util.StringUtility.asSafePropertyName("shelf-name-"));
	}

	@Test
	public void mainWritesTheListingModel() throws Exception {
		// Downloads/full.xml and Downloads/src/generated are laid out under the working directory;
		// the later compile and parse steps read from there.
		new File("Downloads/src/generated").mkdirs();
		Files.copy(new File(System.getProperty("basedir"), "sample/mame.xml").toPath(), new File("Downloads/full.xml").toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		CodeGenerator.main(new String[0]);
		compile(new File("Downloads/src/generated"));
		Object mame = ParserHelper.parse("Downloads/full.xml", "example.mame.model", true);
		// getGame and getDeviceRef are passed a String, so this model looks items up by name
		// rather than by index.
		Object coco = call(mame, "getGame", "coco");
		assertEquals("m6809e", call(call(coco, "getDeviceRef", "m6809e"), "getName"));
	}
}
