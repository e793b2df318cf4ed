package xmc.util.xml;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * represents the resources scoped to a single parsing task
 */
public class ParseContext
{
	final HashMap<String, Class> classes = new HashMap<String, Class>();
	final HashMap<Class, Constructor> ctors = new HashMap<Class, Constructor>();
	final XmlClassUtilsCache cache = new XmlClassUtilsCache();
	Settings settings = new Settings();
}
