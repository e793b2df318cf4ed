package xmc.util.xml;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;

import xmc.util.StringUtility;

/**
 * Maps an element's qName to a class named after it plus "ContentHandler" in one package, and
 * falls back to a plain GenericContentHandler when no such class can be built.
 */
public class GenericContentHandlerFactory implements ContentHandlerFactory
{
	protected final String	packageName;
	/**
	 * Caches the handler classes by name, including failed lookups stored as null, so each name is
	 * resolved by reflection at most once; every element gets a handler of its own.
	 */
	private final HashMap<String, Class> handlers = new HashMap<String, Class>(64);

	public GenericContentHandlerFactory()
	{
		// Without an explicit package, handler classes are looked up in the package of this
		// factory's own runtime class, so a subclass picks up its own package.
		this.packageName = this.getClass().getPackage().getName();
	}

	public GenericContentHandlerFactory(String packageName)
	{
		this.packageName = packageName;
	}

	public GenericContentHandler createHandler(String namespaceURI, String localName, String qName,
											   Attributes atts, ContentHandler parentHandler)
	{
		String handlerName = StringUtility.asClassName(qName)+"ContentHandler";
		try
		{
			GenericContentHandler handler = null;
			// containsKey rather than get, so a cached null (a known miss) skips Class.forName and
			// goes straight to the fallback.
			Class handlerClass = handlers.containsKey(handlerName) ? handlers.get(handlerName) : Class.forName(packageName+"."+handlerName);
			if ( handlerClass != null )
			{
				handler = invokeConstructor(handlerClass, namespaceURI, localName, qName, atts, parentHandler);
				if (parentHandler == null)
				{
					System.err.println("No parent handler for "+handler.getClass().getName());
					new Throwable("Need parent ContentHandler").printStackTrace();
				}
			}
			// Stores a miss when invokeConstructor returned null, so a class without the
			// expected constructor is not retried.
			handlers.put(handlerName, handler == null ? null : handlerClass);
			if (handler != null)
				return handler;
		}
		catch(Exception e)
		{
			// A missing class lands here and is remembered as a miss for the rest of this
			// factory's life.
			handlers.put(handlerName, null);
		}

		// The fallback casts the parent to GenericContentHandler, so a parent of any other
		// ContentHandler type throws ClassCastException here.
		return new GenericContentHandler(packageName, qName, atts, (GenericContentHandler)parentHandler);
	}

	/**
	 * The handler class must have a public (String, String, Attributes, ContentHandler)
	 * constructor; any reflection failure is printed and yields null.
	 */
	protected GenericContentHandler invokeConstructor(Class handlerClass, String namespaceURI, String localName, String qName,
														 Attributes atts, ContentHandler parentHandler)
	{
		try
		{
			return (GenericContentHandler)handlerClass.getConstructor(String.class, String.class, Attributes.class, ContentHandler.class)
				   .newInstance(packageName, qName, atts, parentHandler);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public String getPackageName()
	{
		return packageName;
	}
	
	
}
