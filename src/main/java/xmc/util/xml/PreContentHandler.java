/*
 * Root SAX handler that opens an XML source, runs a SimpleXMLParser over it with itself as the
 * first content handler, and asks a ContentHandlerFactory for a handler per element. The factory
 * gets the reader's current content handler as the parent. Every public and protected file or
 * stream constructor funnels into the private one. That constructor stores the filename, factory
 * and validate flag, and gives the parse a fresh ParseContext, whose settings are replaced only
 * when non-null ones are given. It then parses at once if autoLoad is true. Child handlers built
 * with the parent constructor take their validate flag from that parent.
 */
package xmc.util.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import xmc.util.io.FileUtil;

public class PreContentHandler extends GenericContentHandler
{
	private XMLReader reader;
	private ContentHandlerFactory handlerFactory;
	protected boolean validate;
	protected InputStream inputStream;
	private String sourceFilename;

	public PreContentHandler(String filename, ContentHandlerFactory handlerFactory, boolean validate) throws SAXException, ParserConfigurationException, IOException
	{
		// createStream is static, so it can run inside the this(...) call before any field is set.
		this(filename, PreContentHandler.createStream(filename), handlerFactory, null, validate, true);
	}

	protected PreContentHandler(String filename, ContentHandlerFactory handlerFactory, boolean validate, boolean autoLoad) throws SAXException, ParserConfigurationException, IOException
	{
		this(filename, createStream(filename), handlerFactory, null, validate, autoLoad);
	}

	public PreContentHandler(String filename, ContentHandlerFactory handlerFactory, Settings settings, boolean validate) throws SAXException, ParserConfigurationException, IOException
	{
		this(filename, createStream(filename), handlerFactory, settings, validate, true);
	}

	public PreContentHandler(String filename, String packageName, boolean validate) throws SAXException, ParserConfigurationException, IOException
	{
		this(filename, new GenericContentHandlerFactory(packageName), validate);
	}

	protected PreContentHandler(String filename, String packageName, Settings settings, boolean validate, boolean autoLoad) throws SAXException, ParserConfigurationException, IOException
	{
		this(filename, createStream(filename), new GenericContentHandlerFactory(packageName), settings, validate, autoLoad);
	}

	public PreContentHandler(InputStream is, ContentHandlerFactory handlerFactory, Settings settings, boolean validate) throws SAXException, ParserConfigurationException, IOException
	{
		this(is, handlerFactory, settings, validate, true);
	}

	protected PreContentHandler(InputStream is, ContentHandlerFactory handlerFactory, Settings settings, boolean validate, boolean autoLoad) throws SAXException, ParserConfigurationException, IOException
	{
		// No filename is known for a bare stream, so getSourceFilename on this root returns null.
		this(null, is, handlerFactory, settings, validate, autoLoad);
	}

	private PreContentHandler(String filename, InputStream is, ContentHandlerFactory handlerFactory, Settings settings, boolean validate, boolean autoLoad) throws SAXException, ParserConfigurationException, IOException
	{
		this.sourceFilename = filename;
		this.handlerFactory = handlerFactory;
		this.validate = validate;
		// Each parse gets its own ParseContext, so the class and constructor lookups cached there
		// are not carried over to another parse.
		context = new ParseContext();
		if (settings != null)
		{
			context.settings = settings;
		}
		this.inputStream = is;
		// With autoLoad false, reader stays null until load is called, so setContentHandler,
		// nextHandler and getParentHandler fail before then.
		if (autoLoad)
			load(is);
	}

	protected void load(InputStream is) throws SAXException, ParserConfigurationException, IOException
	{
		long start = System.nanoTime();
		// The reader must exist before setContentHandler, which forwards straight to it.
		reader = new SimpleXMLParser();
		setContentHandler(this);

		InputSource src = new InputSource(is);
		reader.setEntityResolver(new EntityResolver()
		{
			/**
			 * Resolves every external entity to an empty source, so nothing outside
			 * the document is ever read.
			 */
			public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException
			{
				return new InputSource(new StringReader(""));
			}
		});
		reader.setErrorHandler(null);
		reader.parse(src);
		is.close();
		long end = System.nanoTime();
		// Nanoseconds are divided by one million as a double, so 2,500,000 ns prints as 2.5ms.
		System.out.println("Parse took "+(end-start)/1000000D+"ms");

	}

	public PreContentHandler(XMLReader reader, ContentHandlerFactory handlerFactory, boolean validate)
	{
		// Always throws, so no handler can be built around an existing XMLReader.
		throw new UnsupportedOperationException("Wasn't expecting this");
	}

	protected PreContentHandler(String packageName, String name, Attributes atts, GenericContentHandler parent)
	{
		super(packageName, name, atts, parent);
		// The parent must be non-null, since the child copies the parent's validate flag.
		validate = parent.shouldValidate();
	}

	protected PreContentHandler()
	{

	}

	@Override
	public String getSourceFilename()
	{
		// The root knows the file it opened; handlers below it ask their parent.
		return getParent() == null ? sourceFilename : super.getSourceFilename();
	}

	public Settings getConfig()
	{
		return context.settings;
	}

	public void setContentHandler(GenericContentHandler handler)
	{
		reader.setContentHandler(handler);
	}

	protected GenericContentHandler nextHandler(String namespaceURI, String localName, String qName, Attributes atts)
	{
		// Whichever handler the reader is dispatching to at this moment becomes the parent of the
		// new element's handler.
		return handlerFactory.createHandler(namespaceURI, localName, qName, atts, reader.getContentHandler());
	}

	@Override
	protected boolean shouldValidate()
	{
		return validate;
	}

	protected ContentHandler getParentHandler()
	{
		return reader.getContentHandler();
	}

	public static InputStream createStream(String filename) throws IOException
	{
		// Whether the name is read from disk or the classpath is decided by the StreamFactory that
		// FileUtil supplies.
		StreamFactory factory = FileUtil.getStreamFactory();
		return factory.createStream(filename);
	}
}
