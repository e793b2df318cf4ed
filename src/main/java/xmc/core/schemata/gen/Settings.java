package xmc.core.schemata.gen;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import xmc.util.BooleanUtils;

/**
 * Per-type generation options read from a properties file, with keys of the form
 * "<name>.<option>"; each getter returns null if its key is absent.
 */
public class Settings
{
	final private Properties helperProps = new Properties();

	public Settings()
	{
	}

	public Settings(String filename) throws IOException
	{
		load(filename);
	}

	/**
	 * Load settings from a properties file.
	 * 
	 * @param filename
	 * @throws IOException
	 */
	public void load(String filename) throws IOException
	{
		// Load can be called more than once; later files replace matching keys and keep all
		// others.
		helperProps.load(new FileInputStream(filename));
	}

	/**
	 * Get the user overriding name for the type.
	 * 
	 * @param name
	 * 
	 * @return The override name, or null if no override has been provided.
	 */
	public String typeNameOverride(String name)
	{
		return helperProps.getProperty(name + ".typeName");
	}

	/**
	 * @param clsName
	 * @return true if the restriction should take the place of the base class type.
	 */
	public boolean restrictionIsBase(String clsName)
	{
		// A missing or unrecognized value counts as false.
		return BooleanUtils.isTrue(helperProps.getProperty(clsName + ".restrictionIsBase"), false);
	}

	/**
	 * Get the base class for the type.
	 * 
	 * @param className
	 * 
	 * @return The base class name or given value, or null if no base class name has been specified.
	 */
	public String baseClass(String className)
	{
		return helperProps.getProperty(className + ".extends");
	}

	/**
	 * Get the interface(s) for the type.
	 * 
	 * @param className
	 * 
	 * @return The interface name(s) or given value, or null if no interface name has been specified.
	 */
	public String interfaces(String className)
	{
		return helperProps.getProperty(className + ".implements");
	}

	/**
	 * Get the user overriding name for the key in the collection of items contained in the collection.
	 * 
	 * @param givenType The name of the type given in the XSD file
	 * 
	 * @return The override name, or null if no override has been provided.
	 */
	public String collectionKey(String givenType)
	{
		return helperProps.getProperty(givenType + ".Collection.key");
	}

	/**
	 * Get the user overriding collection type based on the variable name.
	 * 
	 * @param name
	 * 
	 * @return The collection type name, or null if no override has been provided.
	 */
	public String collectionType(String name)
	{
		return helperProps.getProperty(name + ".Collection.type");
	}

	/**
	 * Get the user overriding collection type if a collection has been defined of this type name.
	 * 
	 * @param typeName
	 * 
	 * @return The collection type name, or null if no override has been provided.
	 */
	public String collectionTypeOverride(String typeName)
	{
		return helperProps.getProperty(typeName + ".Collection.type.override");
	}

	/**
	 * Get the user overriding default size of the collection based on the name of the variable holding that collection.
	 * 
	 * @param varName
	 * 
	 * @return The default size given for the collection, or null if no override has been provided.
	 */
	public String collectionDefaultSize(String varName)
	{
		return helperProps.getProperty(varName + ".Collection.defaultSize");
	}

	/**
	 * Get the user overriding style for type generation. Possible styles available: intf, abstract.
	 * 
	 * @param className
	 * 
	 * @return A list of styles, or null if no override has been provided.
	 */
	public String style(String className)
	{
		// A comma-separated list; writeClass recognizes "intf" and "abstract".
		return helperProps.getProperty(className + ".style");
	}

	/**
	 * Get the user overriding visibility of properties of a struct.
	 * 
	 * @param className
	 * 
	 * @return The visibility given for the properties of this type.
	 */
	public String propertyVisibility(String className)
	{
		return helperProps.getProperty(className + ".property.visibility");
	}

	/**
	 * Get the names of any imports to be reserved when writing an output class.
	 * 
	 * @param className
	 * 
	 * @return A comma-separated list of imports, or null if none have been provided.
	 */
	public String spliceImports(String className)
	{
		// Comma-separated; each entry is written as its own import line after the generated
		// imports.
		return helperProps.getProperty(className + ".splice.imports");
	}

	/**
	 * Get any variable definitions to be reserved when writing an output class.
	 * 
	 * @param className
	 * 
	 * @return A string containing the variable definitions to be written before the accessors, or null if none have been provided.
	 */
	public String spliceVars(String className)
	{
		// Written verbatim after the generated fields, followed by a newline.
		return helperProps.getProperty(className + ".splice.vars");
	}

	/**
	 * Get any method definitions to be reserved when writing an output class.
	 * 
	 * @param className
	 * 
	 * @return A string containing the method definitions to be written after the accessors, or null if none have been provided.
	 */
	public String spliceMethods(String className)
	{
		// Written verbatim after the accessors, with no newline added.
		return helperProps.getProperty(className + ".splice.methods");
	}
}
