package xmc.util.xml;

import ca.renronor.mame.model.Display;
import ca.renronor.mame.model.Game;
import ca.renronor.mame.model.Mame;

import java.awt.Dimension;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * provides a convienient single point of access for most commonly used tasks
 */
public class ParserHelper
{
	private ParserHelper()
	{
	}

	/**
	 * used for testing and batch like operations
	 *
	 * @param args  0-based array or command line arguments
	 */
	public static void main(String[] args)
	{
		try
		{
			// Waits for Enter before starting, then prints parse time and heap figures followed by
			// the distinct display sizes in the parsed data.
			Runtime runtime = Runtime.getRuntime();
			int mb = 1024*1024;
			System.out.println("Hit enter to continue");
			System.in.read();
			System.out.println("Starting...");
			long start = System.currentTimeMillis();
			Properties props = new Properties();

			// Loads the properties into a local that is not used afterwards; the Settings passed
			// to parse reads the same file again.
			props.load(new FileInputStream("app.properties"));

			Object parsed = parse("full.xml", "ca.renronor.mame.model", new Settings("app.properties"), false);

			System.out.println("Parse took "+ (System.currentTimeMillis() - start)+"ms");

			// gc is requested twice before the heap figures so they are closer to the live size of
			// the parsed tree.
			System.gc();

			System.out.println("##### Heap utilization statistics #####");
			System.gc();

			System.out.println("Used Memory:" + (runtime.totalMemory() - runtime.freeMemory()) / mb + "MB");
			System.out.println("Free Memory:" + runtime.freeMemory() / mb + "MB");
			System.out.println("Total Memory:" + runtime.totalMemory() / mb + "MB");
			System.out.println("Max Memory:" + runtime.maxMemory() / mb + "MB");

			// Assumes the root element of the parsed file maps to Mame; any other root type throws
			// ClassCastException.
			Mame mame = (Mame)parsed;
			// Dimension defines equals and hashCode on width and height, so the set keeps one
			// entry per distinct size.
			HashSet<Dimension> dimensions = new HashSet<Dimension>();
			Map<String, Game> games = mame.getGames();
			for(Game g : games.values())
			{
				for(Display d : g.getDisplaies())
				{
					Dimension dim = new Dimension(d.getWidth(), d.getHeight());
					dimensions.add(dim);
				}
			}
			System.out.println("There are "+dimensions.size()+" unique display sizes");
			for(Dimension uniqueDim : dimensions)
			{
				System.out.println(uniqueDim);
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		catch(SAXException e)
		{
			e.printStackTrace();
		}
		catch(ParserConfigurationException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * @param filename  Filesystem or classpath resource relative to which XML file to parse
	 * @param cls       cls to connect parsed elements
	 * @param <T>       Type of destination cls
	 * @return  parsed element Object
	 * @throws IOException  xsd or xml file not found
	 * @throws SAXException  unable to parse XML file
	 * @throws ParserConfigurationException not parse XML file
	 */
	public static <T> T parse(String filename, Class<T> cls, boolean validate) throws IOException, SAXException, ParserConfigurationException
	{
		// Uses the package of cls to find handler classes; the cast to T is unchecked and fails
		// only where the caller uses the result.
		return (T)new PreContentHandler(filename, new GenericContentHandlerFactory(cls.getPackage().getName()), validate).getData();
	}

	/**
	 * @param filename    Filesystem or classpath resource relative to which XML file to parse
	 * @param packageName Java package name that contains classes that are instantiated to represent parsed XML elements
	 * @param validate whether or not to perform object validation
	 * @return parsed element Object
	 * @throws IOException  xsd or xml file not found
	 * @throws SAXException  unable to parse XML file
	 * @throws ParserConfigurationException not parse XML file
	 */
	public static Object parse(String filename, String packageName, boolean validate) throws IOException, SAXException, ParserConfigurationException
	{
		return new PreContentHandler(filename, new GenericContentHandlerFactory(packageName), validate).getData();
	}

	/**
	 * @param filename    Filesystem or classpath resource relative to which XML file to parse
	 * @param packageName Java package name that contains classes that are instantiated to represent parsed XML elements
	 * @param settings    configuration for XML parsing
	 * @param validate whether or not to perform object validation
	 * @return parsed element Object
	 * @throws IOException  xsd or xml file not found
	 * @throws SAXException  unable to parse XML file
	 * @throws ParserConfigurationException not parse XML file
	 */
	public static Object parse(String filename, String packageName, Settings settings, boolean validate) throws IOException, SAXException, ParserConfigurationException
	{
		return new PreContentHandler(filename, new GenericContentHandlerFactory(packageName), settings, validate).getData();
	}

	/**
	 * @param filename    Filesystem or classpath resource relative to which XML file to parse
	 * @param packageName Java package name that contains classes that are instantiated to represent parsed XML elements
	 * @return parsed element Object
	 * @throws IOException  xsd or xml file not found
	 * @throws SAXException  unable to parse XML file
	 * @throws ParserConfigurationException not parse XML file
	 */
	public static Object parse(String filename, String packageName) throws IOException, SAXException, ParserConfigurationException
	{
		// These convenience overloads always turn validation on.
		return parse(filename, packageName, true);
	}

	/**
	 * @param filename         XML file to parse
	 * @param classInDestPackage   any Class in the Java package that contains classes that are instantiated to represent parsed XML elements
	 * @return parsed element Object
	 * @throws IOException  xsd or xml file not found
	 * @throws SAXException  unable to parse XML file
	 * @throws ParserConfigurationException not parse XML file
	 */
	public static Object parse(String filename, Class classInDestPackage) throws IOException, SAXException, ParserConfigurationException
	{
		return parse(filename, classInDestPackage.getPackage().getName(), true);
	}

	/**
	 * autogenerates Java source files based on XML file, the classes can then be edited manually
	 * to perform validation or to set default values
	 *
	 * @param xmlFile        verified XML file
	 * @param destDir        where to place genrated source files
	 * @param pkgName  hwere to store generated
	 */
	public static void generateCode(String xmlFile, String destDir, String pkgName)
	{
		// The third argument to generate is always null here.
		new CodeGenerator(xmlFile).generate(destDir, pkgName, null);
	}
}
