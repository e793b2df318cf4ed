package xmc.util.io;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

import xmc.exception.BaseException;
import xmc.util.ReloadableFile;
import xmc.util.config.ConfigurationException;
import xmc.util.xml.GenericContentHandlerFactory;
import xmc.util.xml.PreContentHandler;

/**
 * Based on a {@link ReloadableFile} this loads files
 * <b>in a package</b> and generates the object model that can later be
 * used for configuration.
 * <p>
 * A <code>ReloadableFileStrategy</code> is used in order to pay attention to
 * some changed files, according to the options. This happens in a transparent
 * way.
 * <p>
 * Sample - Appcfg: <br>
 * A good sample here is the <i>application configuration descriptor</i>. You
 * have some info in the XML like this:
 * 
 * <pre>
 *  &lt;?xml version=&quot;1.1&quot; encoding=&quot;ISO-8859-1&quot;?&gt;
 *  &lt;app&gt;
 *  ... any other do here ...
 *  &lt;/app&gt;
 * </pre>
 * 
 * This loads the <i>correct</i> values from the options XML file
 * and stores the objects into memory in local fields to be consumed later:
 * 
 * <pre>
 *  // init file to be watched
 *  SystemPropertyReloadableFileStrategy st = new SystemPropertyReloadableFileStrategy(ct, &quot;my.property&quot;, 1000);
 *  options = new XMLFileLoader&lt;InputCFG&gt;(&quot;com.xyzinput&quot;, st);
 * </pre>
 * 
 * @param <T> model that this XML file is based upon.
 */
public class XMLFileLoader<T> extends ReloadableFile {

	/**
	 * In milliseconds, matching the strategy delay unit.
	 */
	protected static final int DEFAULT_RELOAD_DELAY = 30000;
	private static final Logger log = Logger.getLogger(XMLFileLoader.class);

	/**
	 * Represents the package where to find the model (<i>Java Beans</i>) that
	 * will be put in memory by the parser when reading the XML file.
	 */
	protected final String packageName;
	protected T loadedSettings;

	/**
	 * Creates an XML-based config file reader.
	 * @param packageName -- base package name of the model.  
	 * @param filename -- filename where to load the settings; if it doesn't exist
	 * it is looked up in the directory named by system property <code>app.config.dir</code>.
	 */
	public XMLFileLoader(String packageName, String filename) {
		// Uses a strategy with no next link, so reload fails with FileNotFoundException if its
		// filename is ever null.
		super(createStrategy(filename));
		this.packageName = packageName;
	}

	public XMLFileLoader(String packageName, ReloadableFileStrategy strategy) {
		super(strategy);
		this.packageName = packageName;
	}

	/**
	 * Creates a strategy that checks if the filename was found. 
	 * @param path
	 */
	private static ReloadableFileStrategy createStrategy(final String path) {
		return new FilenameReloadableFileStrategy(null) {
			@Override
			protected String getFilename() {
				File f = new File(path);
				// When the path is missing and app.config.dir is unset, File(null, path) resolves
				// against the working directory.
				if (!f.exists()) {
					// check for known paths: on system property
					String dir = System.getProperty("app.config.dir");
					f = new File(dir, path);
				}

				// Never null, so this strategy always attempts its own load and never passes on.
				return f.getAbsolutePath();
			}
		};
	}

	/**
	 * This implementation uses a log4j <code>Logger</code> for
	 * tracing the provided <code>filename</code>.
	 */
	@Override
	public void loadFile(String filename) throws IOException, BaseException {
		log.info("Loading application configuration file: " + filename);
		try {
			long start = System.nanoTime();
			// Cleared first so a parse failure leaves null rather than stale settings.
			loadedSettings = null;
			PreContentHandler pch = getContentHandler(filename);
			// Unchecked cast; a model of the wrong type surfaces only when a caller uses it as T.
			loadedSettings = (T) pch.getData();
			long end = System.nanoTime();
			// Nanoseconds divided by 1e9 gives seconds; for example 1500000000 ns is 1.500
			// seconds.
			log.info(String.format(
					"Application configuration settings loaded from '%s' in %.3f seconds\n",
					filename, (end - start) / 1000000000.0));
		} catch (SAXException e) {
			// SAX and parser problems become ConfigurationException, while IOException passes
			// through unchanged.
			throw new ConfigurationException(
					"Something wrong in the XML file '" + filename + "'", e);
		} catch (ParserConfigurationException e) {
			throw new ConfigurationException(
					"Something wrong with the XML Parser while reading file '"
							+ filename + "'", e);
		}
	}

	/**
	 * Subclasses can override it and impl any other simple-minded
	 * {@link PreContentHandler}.
	 * 
	 * @param filename
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 * @throws IOException
	 */
	protected PreContentHandler getContentHandler(String filename)
			throws SAXException, ParserConfigurationException, IOException {
		// Each model is looked up in packageName; the trailing true is passed through to
		// PreContentHandler.
		return new PreContentHandler(filename, new GenericContentHandlerFactory(
				packageName), true);
	}

	/**
	 * Stores the parent directory of <code>filename</code> in the
	 * <code>app.config.dir</code> system property.
	 */
	protected void preload(String filename) {
		// detect parents and save it to system property for use for
		// external configuration
		System.setProperty("app.config.dir", (new File(filename)).getParent());
	}

	/**
	 * Reloads the file if the strategy decides it was changed and returns the
	 * most recently loaded object model.
	 * 
	 * @return the object model representation from the XML file.
	 * @throws ConfigurationException if the file couldn't be loaded.
	 */
	public synchronized T getObjectModel() throws ConfigurationException {
		// Synchronized, so concurrent callers cannot run the check and load at the same time.
		try {
			super.reload();
		} catch (IOException e) {
			throw new ConfigurationException(
					"Unable to load configuration file", e);
		} catch (BaseException e) {
			throw new ConfigurationException(
					"Unable to load configuration file", e);
		}
		// Returns the previous model when nothing was reloaded; may be null after a failed load.
		return loadedSettings;
	}

}
