/*
 * Tests ParserHelper and its handler classes against the Notes and Note beans. Elements map to
 * bean classes of a package, attributes and element text map to properties, and ContextValidation
 * beans are checked during the parse when validation is on. write() is shared with the loader
 * tests.
 */
package xmc.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.xml.sax.SAXException;

import xmc.util.xml.beans.Note;
import xmc.util.xml.beans.Notes;

public class ParserHelperTest {

	/**
	 * Writes the text as UTF-8 to a file in the working directory, overwriting any file of that
	 * name, and returns the path.
	 */
	public static String write(String name, String xml) throws Exception {
		File f = new File(name);
		Files.write(f.toPath(), xml.getBytes("UTF-8"));
		return f.getPath();
	}

	@Test
	public void fillsBeansOfAPackageAndValidatesThem() throws Exception {
		String file = write("notes.xml", "<notes><note author='Ann'>Hello &amp; bye</note><note author='Bob'>Hi</note></notes>");
		// The entity &amp; in the first note comes back decoded as a plain ampersand.
		Notes notes = ParserHelper.parse(file, Notes.class, true);
		assertEquals(2, notes.getNotes().size());
		assertEquals("Ann", notes.getNote(0).getAuthor());
		assertEquals("Hello & bye", notes.getNote(0).getNote());
		// Note.validateThis stores the source file name from its validation context, which shows
		// that the context carries the parsed path.
		assertEquals(file, Note.lastSource);
		// The package-name form returns Object, hence the cast; Settings is used with its
		// defaults.
		Notes same = (Notes) ParserHelper.parse(file, "xmc.util.xml.beans", new Settings(), true);
		assertEquals("Bob", same.getNote(1).getAuthor());
	}

	@Test
	public void aNumberPropertyTakesItsElementsText() throws Exception {
		// The count element's text "2" ends up in the Integer property of the same name.
		assertEquals(Integer.valueOf(2), ParserHelper.parse(write("count.xml", "<notes><count>2</count></notes>"), Notes.class, false).getCount());
	}

	@Test
	public void anElementThatCannotBeBuiltStopsTheParse() throws Exception {
		try {
			// Draft is abstract and cannot be instantiated, so the parse throws, and the message
			// must name the class.
			ParserHelper.parse(write("draft.xml", "<notes><draft/></notes>"), Notes.class, false);
			fail("parsed an abstract class's element");
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Draft"));
		}
	}

	@Test
	public void aValidationFailureStopsTheParse() throws Exception {
		String file = write("bad-notes.xml", "<notes><note>no author</note></notes>");
		try {
			ParserHelper.parse(file, Notes.class, true);
			fail("parsed a note without its author");
		} catch (SAXException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Validation failed"));
		}
		// without validation the same file loads
		assertEquals("no author", ParserHelper.parse(file, Notes.class, false).getNote(0).getNote());
	}

	@Test
	public void theRootIsValidatedOnceLikeEveryOtherElement() throws Exception {
		// validations is a static counter shared by all tests, so it is reset here; exactly one
		// validation of the root note must be counted.
		Note.validations = 0;
		assertEquals("Ann", ParserHelper.parse(write("one-note.xml", "<note author='Ann'>Hi</note>"), Note.class, true).getAuthor());
		assertEquals(1, Note.validations);
		try {
			ParserHelper.parse(write("bad-root.xml", "<note>no author</note>"), Note.class, true);
			fail("parsed a root note without its author");
		} catch (SAXException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Validation failed"));
		}
	}

	@Test
	public void parsesAClassPathResource() throws Exception {
		// The stream comes from notes-config.xml on the class path, and the handler factory maps
		// elements to classes in the beans package; getData returns the root bean.
		Notes notes = (Notes) new PreContentHandler(new ResourceStreamFactory().createStream("notes-config.xml"),
				new GenericContentHandlerFactory(Notes.class.getPackage().getName()), null, true).getData();
		assertEquals("from the class path", notes.getNote(0).getNote());
	}
}
