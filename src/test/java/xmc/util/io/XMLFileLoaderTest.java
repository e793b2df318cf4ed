/*
 * Tests that XMLFileLoader builds a Notes model from an XML file found by a reloadable-file
 * strategy, and that it picks up a rewritten file once the file's modification time moves on. It
 * also checks that each strategy in a chain hands over to the next one when it finds no file, and
 * that a missing file ends in a ConfigurationException. Files go to the working directory through
 * ParserHelperTest.write. The system properties and JNDI bindings set here are not removed after
 * the test.
 */
package xmc.util.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import javax.naming.InitialContext;

import org.junit.Test;

import xmc.util.config.ConfigurationException;
import xmc.util.xml.beans.Notes;

import static xmc.util.xml.ParserHelperTest.write;

public class XMLFileLoaderTest {

	/**
	 * Each call asks the loader for its current model, so a reload between two calls shows up as a
	 * different author.
	 */
	private static String author(XMLFileLoader<Notes> loader) throws ConfigurationException {
		return loader.getObjectModel().getNote(0).getAuthor();
	}

	@Test
	public void reloadsAFileAfterItChanges() throws Exception {
		String file = write("loader.xml", "<notes><note author='One'>x</note></notes>");
		XMLFileLoader<Notes> loader = new XMLFileLoader<Notes>("xmc.util.xml.beans", new FilenameReloadableFileStrategy(file, 0));
		assertEquals("One", author(loader));
		write(file, "<notes><note author='Two'>x</note></notes>");
		// The timestamp is pushed ten seconds ahead so that it differs from the one seen at the
		// first load, whatever the timestamp resolution of the file system.
		new File(file).setLastModified(System.currentTimeMillis() + 10000);
		Thread.sleep(5);
		assertEquals("Two", author(loader));
	}

	@Test
	public void eachStrategyOfAChainFindsItsFile() throws Exception {
		String file = write("chained.xml", "<notes><note author='Prop'>x</note></notes>");
		// notes.file holds the path of the file just written; the later strategies reach that same
		// file by other routes.
		System.setProperty("notes.file", file);
		assertEquals("Prop", author(new XMLFileLoader<Notes>("xmc.util.xml.beans",
				new SystemPropertyReloadableFileStrategy(null, "notes.file", 1000))));
		// unset property and unbound name pass on down the chain to the resource
		ReloadableFileStrategy chain = new JndiReloadableFileStrategy(
				new SystemPropertyReloadableFileStrategy(
						new ResourceReloadableFileStrategy(null, "/notes-config.xml", 1000), "no.such.property", 1000),
				"config/none", 1000);
		// "Res" is the author in notes-config.xml on the test class path, which is reached only
		// after the JNDI and system-property strategies find nothing.
		assertEquals("Res", author(new XMLFileLoader<Notes>("xmc.util.xml.beans", chain)));
		// a resource inside a jar is no file: the chain passes on
		assertEquals("Prop", author(new XMLFileLoader<Notes>("xmc.util.xml.beans",
				new ResourceReloadableFileStrategy(new SystemPropertyReloadableFileStrategy(null, "notes.file", 1000), "/org/junit/Test.class", 1000))));

		// An InitialContext needs a configured JNDI provider in the test run. rebind replaces any
		// earlier binding of config/notes.
		new InitialContext().rebind("config/notes", file);
		assertEquals("Prop", author(new XMLFileLoader<Notes>("xmc.util.xml.beans",
				new JndiReloadableFileStrategy(null, "config/notes", 1000))));

		// Backslashes are swapped for slashes because a backslash starts an escape in a properties
		// file, which would strip the separators from a Windows path.
		write("app-settings.properties", "notes.config=" + file.replace('\\', '/') + "\n");
		// The settings file is named through this property, and ConfigReloadableFileStrategy then
		// looks up its notes.config key there.
		System.setProperty("app.properties.settings", "app-settings.properties");
		assertEquals("Prop", author(new XMLFileLoader<Notes>("xmc.util.xml.beans",
				new ConfigReloadableFileStrategy("notes.config", 1000))));
	}

	@Test
	public void aMissingFileIsAConfigurationException() throws Exception {
		try {
			new XMLFileLoader<Notes>("xmc.util.xml.beans",
					new SystemPropertyReloadableFileStrategy(null, "no.such.property", 1000)).getObjectModel();
			fail("loaded a file that no strategy names");
		} catch (ConfigurationException e) {
			assertEquals("Unable to load configuration file", e.getMessage());
		}
		try {
			// The plain file-name constructor fails with the same message when the named file does
			// not exist.
			new XMLFileLoader<Notes>("xmc.util.xml.beans", "no-such-file.xml").getObjectModel();
			fail("loaded a file that does not exist");
		} catch (ConfigurationException e) {
			assertEquals("Unable to load configuration file", e.getMessage());
		}
	}
}
