/*
 * Turns a stream of SAX element events into a tree of Java objects, with one handler per element.
 * Each handler builds its element's object by reflection and attaches it to its parent's object.
 * On each start tag, the active handler asks the outermost handler, through nextHandler and
 * setContentHandler, to create and activate a child handler, then stores the child's object in a
 * property of its own object. Text inside an element is gathered and written to a string or
 * primitive-typed property at the end tag, after which control returns to the parent and the
 * object may validate itself. All handlers share one ParseContext, taken from their parent, which
 * holds the class and constructor caches, the Settings and the attribute-setting cache.
 */
package xmc.util.xml;

import java.beans.IntrospectionException;
import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import xmc.util.ClassUtilException;
import xmc.util.ClassUtils;
import xmc.util.StringUtility;

public class GenericContentHandler extends ContentHandlerAdapter implements ValidationContext
{
    /**
     * The element's name in getClassName form; end tags are matched against it, and child handlers
     * use it in their class-cache keys.
     */
    protected String name;
    private GenericContentHandler parent;
    /**
     * The object built for this element, or the parent's object when the element is only a value
     * for one of the parent's properties.
     */
    protected Object data;
    /**
     * The property that receives this element's text; null means the text has nowhere to go.
     */
    protected PropertyDescriptor desc;
    protected String characterPropertyName;
    /**
     * Text gathered over possibly several characters calls, written out and cleared at the next
     * end tag.
     */
    protected String characterData = null;
    /**
     * Parse-wide caches and settings, taken by reference from the parent so that the whole handler
     * tree shares one set.
     */
    ParseContext context;

    /**
     * Used for the outermost handler, which has no parent and leaves context unset; children copy
     * context from their parent, so it must be set before the first child is built.
     */
    protected GenericContentHandler()
    {
        name = "..DocumentRoot..";
    }
    
    public GenericContentHandler(String packageName, String name, Attributes atts, GenericContentHandler parent)
    {
        // parent and context must be assigned before init runs, because findClass builds its cache
        // key from parent.name and falls back to parent.data, and init reads context.cache.
        this.name = name;
        this.parent = parent;
        this.context = parent.context;
        init(packageName, name, atts, parent);
    }

    protected void init(String packageName, String name, Attributes atts, GenericContentHandler parent)
    {
        try
        {
            // An extension attribute replaces the element name as the class name to look up, e.g.
            // extension="SpecialItem" makes the lookup use SpecialItem.
            String extension = atts.getValue("extension");
            String className = name;
            if (extension != null)
                className = extension;
            data = createDataObject(packageName, className, atts);
            // findClass yields String for an element that matches a primitive, boxed or String
            // property of the parent, so a String here means the element is only a value for that
            // property.
            if (data instanceof String)
            {
                // This is character data; associate it with the parent's data and field for cdata
                desc = getCharacterDataField(parent.data, name, atts);
                data = parent.data;
            }
            else
            {
                // Attributes are copied onto the new object through the shared cache, then the
                // object's own text property is looked up under the element name, or "text" if
                // that fails.
                context.cache.setAttributes(data, atts, getConfig());
                desc = getCharacterDataField(name, atts);
            }
        }
        catch (IntrospectionException e)
        {
            e.printStackTrace();
            throw new IllegalStateException("Cannot find data class for '" + packageName + "." + name + 
                                            "; nowhere to put it's attributes");
        }
        catch (InstantiationException | IllegalAccessException | InvocationTargetException e)
        {
            throw new IllegalStateException("Cannot create data object for '" + packageName + "." + name + "'", e);
        }
    }

    /**
     * Loads a class by its full name and caches it under indexName; a failed load is not cached,
     * so it is tried again on the next lookup.
     */
    private Class classForName(String indexName, String name)
        throws ClassNotFoundException
    {
        Class c = context.classes.get(indexName);
        if (c == null)
        {
            c = Class.forName(name);
            context.classes.put(indexName, c);
        }
        return c;
    }

    /**
     * Resolves the class for an element, caching it under parent name, package and class name
     * (e.g. "Config.com.x.Server"), so the same tag can map to different classes under different
     * parents. The order is: the Settings instance name, the class named by the Settings override
     * attribute, a nested class of the parent's object, a class of that name in packageName, and
     * lastly the read type of the parent's property named after this element.
     */
    protected Class findClass(String packageName, String className, Attributes atts) throws IntrospectionException
    {
        String indexName = parent.name + "." + packageName + "." + className;
        Class c = context.classes.get(indexName);
        if (c != null)
            return c;

        Settings settings = getConfig();
        if (settings != null)
        {
            String clsName = settings.getInstanceName(className);
            if (clsName != null)
                try
                {
                    if (clsName.indexOf('.') < 0)  // Resolve non-qualified names
                        clsName = packageName + "." + clsName;
                    return classForName(indexName, clsName);
                }
                catch (ClassNotFoundException e)
                {
                    // A configured name that cannot be loaded is an error, not a reason to try the
                    // later strategies.
                    throw new IntrospectionException("Configured class name not found: " + clsName);
                }
            if (atts != null)
            {
                String attrName = settings.getOverrideAttr();
                if (attrName != null)
                {
                    clsName = atts.getValue(attrName);
                    if (clsName != null)
                        try
                        {
                            if (clsName.indexOf('.') < 0)  // Resolve non-qualified names
                                clsName = packageName + "." + clsName;
                            return classForName(indexName, clsName);
                        }
                        catch (ClassNotFoundException e)
                        {
                            throw new IntrospectionException("Configured class name not found: " + clsName);
                        }
                }
            }
        }

        // The remaining lookups use the StringUtility.asClassName form of the name, e.g. the
        // nested class com.x.Config$Server when the parent's object is a com.x.Config.
        String clsName = StringUtility.asClassName(className);
        if (parent.data != null)
        {
            try
            {
                // See if the class is a nested class
                c = classForName(indexName, parent.data.getClass().getName() + "$" + clsName);
            }
            catch (ClassNotFoundException e)
            {
                // Ok, don't worry
            }
        }
        if (c == null)
            try
            {
                // See if the class exists in the same package
                c = classForName(indexName, packageName + "." + clsName);
            }
            catch (ClassNotFoundException e)
            {
                // Fall back to the type of the parent's matching property
                PropertyDescriptor accessors = PropertyDescriptor.get(name, parent.data.getClass());
                // The property is found by the field name, not by className, so an extension
                // attribute does not change which parent property is read.
                if (accessors != null)
                {
                    c = accessors.getReadMethod().getReturnType();
                    // A primitive or boxed property has no zero-argument constructor: its
                    // element is character data, held like a String property's
                    if (isSimpleValue(c))
                        c = String.class;
                    // java.lang types, such as a String substituted above, are returned at once;
                    // any other property type goes on to be instantiated in createDataObject like
                    // a found class.
                    if (c.getName().startsWith("java.lang"))
                    {
                        context.classes.put(indexName, c);
                        return c;
                    }
                    context.classes.put(indexName, c);
                }
                else
                    throw new IntrospectionException("Cannot find class based on missing property '" + name + "' on '" + parent.data.getClass());
            }
        return c;
    }

    /**
     * A dotted name such as a.b.Item is split into package a.b and class Item, overriding
     * packageName. Constructors are cached per class in the shared context, and the zero-argument
     * one is made accessible only for the call, with its previous flag restored afterwards, so
     * private constructors also work.
     */
    protected Object createDataObject(String packageName, String name, Attributes atts) 
        throws IntrospectionException, InstantiationException, IllegalAccessException, InvocationTargetException
    {
        Class c;
        int endIndex = name.lastIndexOf('.');
        if (endIndex >= 0)
        {
            String pkg = name.substring(0, endIndex);
            String cls = name.substring(endIndex + 1);
            c = findClass(pkg, cls, atts);
        }
        else
            c = findClass(packageName, name, atts);
        if (c == null)
        {
            System.err.println("No class for '" + packageName + "." + name);
            throw new IntrospectionException("Unable to determine the best way to handle the '" + name + "' element, as no class was mapped to it, and the parent does not seem to have an obvious place to put it.");
        }

        Constructor ctor;
        try
        {
            ctor = context.ctors.get(c);
            if (ctor == null)
            {
                ctor = c.getDeclaredConstructor();
                context.ctors.put(c, ctor);
            }
        }
        catch (NoSuchMethodException e)
        {
            throw new UnsupportedOperationException("No zero arg c'tor in " + packageName + "." + name + "; what the hell were you thinking!");
        }

        boolean accessible = ctor.isAccessible();
        try
        {
            ctor.setAccessible(true);
            return ctor.newInstance();
        }
        finally
        {
            ctor.setAccessible(accessible);
        }
    }

    @Override
    public Object getData()
    {
        return data;
    }

    public Settings getConfig()
    {
        return context.settings;
    }

    @Override
    public final GenericContentHandler getParent()
    {
        return parent;
    }

    /**
     * The outermost handler supplies the filename; every other handler just asks its parent.
     */
    @Override
    public String getSourceFilename()
    {
        return parent.getSourceFilename();
    }

    /**
     * SAX may deliver one element's text in several pieces, so the pieces are joined until
     * endElement. With no text property, text that trims to nothing is dropped quietly and only
     * non-blank text is reported; errors are printed, not thrown, so parsing continues.
     */
    @Override
    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        try
        {
            String text = new String(ch, start, length);
            if (desc == null && !(data instanceof String))
            {
                text = text.trim();
                if (text.length() > 0)
                    System.err.println(name + " has no property descriptor for character data: '" + text + "'");
            }
            else if (characterData == null)
                characterData = text;
            else
                characterData += text;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each child element gets a new handler from the outermost handler, and that handler receives
     * SAX events until the child's end tag. The child's object is then stored in this handler's
     * object under the Settings property name or the class-name form of the tag. For a
     * character-data child, that object is this handler's own, so assign changes nothing and the
     * text is written at the child's end tag.
     */
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
        throws SAXException
    {
        qName = getClassName(qName);
        logStart(qName, atts);
        if (hasContent(qName, atts, desc))
        {
            GenericContentHandler handler = nextHandler(namespaceURI, localName, qName, atts);
            setContentHandler(handler);
            qName = getPropertyName(qName, atts);
            assign(qName, handler.getData());
        }
    }

    /**
     * Settings may rename the property that a child element is stored in; without a mapping, the
     * class-name form of the tag is used.
     */
    public String getPropertyName(String qName, Attributes atts)
    {
        Settings settings = getConfig();
        if (settings != null)
        {
            String implName = settings.getPropertyName(qName);
            if (implName != null)
                return implName;
        }
        return qName;
    }

    /**
     * Runs on the active handler, which is normally the one created for this tag, so the name
     * matches and control goes back to the parent. A tag that hasContent declined has no handler
     * of its own, so its end tag arrives here with a different name and this handler stays active.
     */
    @Override
    public void endElement(String namespaceURI, String localName, String qName)
        throws SAXException 
    {
        qName = getClassName(qName);
        logEnd(qName);
        if (characterData != null)
        {
            if (desc != null)
            {
                try
                {
                    // desc only shows that a text property exists; the value itself is written by
                    // property name through the shared cache.
                    context.cache.setValue(data, characterPropertyName, characterData, getConfig());
                } 
                catch (Exception e)
                {
                    System.err.println("Cannot write text into a " + qName + " using write method " + 
                                       desc.getWriteMethod().getDeclaringClass().getName() + "." + 
                                       desc.getWriteMethod().getName() + "(...) on instance " + data);
                    e.printStackTrace();
                }
            }
            else
            {
                if (data == null)
                    throw new IllegalStateException("Character data in '" + qName + "' but nowhere to put it");
                if (data instanceof String)
                {
                    System.err.println("REMOVE THIS???");
                    try
                    {
                        ClassUtils.violateProperty(data, "value", characterData.toCharArray());
                        ClassUtils.violateProperty(data, "count", characterData.length());
                    }
                    catch (ClassUtilException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Cleared after every end tag so that the same text is never written twice.
        desc = null;
        characterData = null;
        characterPropertyName = null;
                
        if (qName.equals(name))
        {
            if (parent == null)
                System.err.println("Ending parsing, null parent parser for " + name + "::" + getClass().getName());
            setContentHandler(parent);
        }
        validate();
        // When this handler's parent is the outermost one, its end tag also flushes the
        // PropertyDescriptor cache.
        if (parent.parent == null)
            PropertyDescriptor.flush();
    }

    /**
     * Delegates up the chain, so the outermost handler decides for the whole document.
     */
    protected boolean shouldValidate()
    {
        return parent.shouldValidate();
    }

    /**
     * Drops any namespace prefix, so ns:item and item both become the asClassName form of item.
     */
    protected String getClassName(String qName)
    {
        int idx = qName.lastIndexOf(':');
        if (idx >= 0)
            qName = qName.substring(idx + 1);
        return StringUtility.asClassName(qName);
    }

    /**
     * Looks on this handler's own object for a property named after the element, then for one
     * named text, and records the name found for endElement.
     */
    protected PropertyDescriptor getCharacterDataField(String qName, Attributes atts)
    {
        if (data == null)
            return null;
        String[] names = new String[] { qName, "text" };
        PropertyDescriptor pd = getCharacterDataFieldHelper(data, names);
        if (pd != null)
        {
            characterPropertyName = pd.getPropertyName();
            return pd;
        }
        return null;
    }

    /**
     * Used for character-data elements: it finds the property named after the element on the
     * parent's object, so that property receives the text.
     */
    protected final PropertyDescriptor getCharacterDataField(Object obj, String qName, Attributes atts)
    {
        if (atts.getLength() != 0)  // Only elements without attributes can map to a simple property
            return null;
        PropertyDescriptor pd = getPrimitivePropertyDescriptor(obj, qName);
        if (pd != null)
            characterPropertyName = qName;
        return pd;
    }

    /**
     * A text field already recorded in the class descriptor takes priority; otherwise the names
     * are tried in order, and the result, even a null one, is stored for later lookups of that
     * class.
     */
    protected PropertyDescriptor getCharacterDataFieldHelper(Object obj, String... qNames)
    {
        XmlClassDescriptor cd = context.cache.getClassDescriptor(obj);

        if (cd != null && cd.hasTextField())
            return cd.getTextFieldDescriptor();

        PropertyDescriptor result = null;
        for (String qName : qNames)
        {
            result = getPrimitivePropertyDescriptor(obj, qName);
            if (result != null)
                break;
        }
        if (cd != null)
            cd.setTextFieldDescriptor(result);
        else
            context.cache.setTextFieldDescriptor(obj, result, getConfig());
        return result;
    }

    /** A primitive or its wrapper, which the element's text is converted to. */
    private static boolean isSimpleValue(Class c)
    {
        // unwrap maps a wrapper such as Integer to int and leaves other types alone, so Integer
        // and int give true and String gives false.
        return MethodType.methodType(c).unwrap().returnType().isPrimitive();
    }

    /**
     * Accepts a property only if it has a one-argument setter taking String or a supertype of it,
     * or a primitive or wrapper; a read-only property or a setter of any other type gives null.
     */
    private static PropertyDescriptor getPrimitivePropertyDescriptor(Object obj, String qName)
    {
        PropertyDescriptor result = PropertyDescriptor.get(qName, obj.getClass());
        if (result != null)
        {
            if (result.getWriteMethod() == null)
                return null;
            Class[] params = result.getWriteMethod().getParameterTypes();
            if (params.length == 1 && (params[0].isAssignableFrom(String.class) || isSimpleValue(params[0])))
                return result;
        }
        return null;
    }

    /**
     * A hook for subclasses to skip an element; returning false creates no handler, so the element
     * and its body stay with this handler.
     */
    protected boolean hasContent(String qName, Attributes atts, PropertyDescriptor desc)
    {
        return true;
    }

    /**
     * Passes the request up the parent chain; only an override at the top of the chain acts, and
     * the base version at the top just prints an error.
     */
    public void setContentHandler(GenericContentHandler handler)
    {
        if (parent != null)
            parent.setContentHandler(handler);
        else
            System.err.println("Unexpected xml parser error");
    }

    /**
     * Like setContentHandler, the request goes up to the outermost handler; the base version at
     * the top prints an error and returns null.
     */
    protected GenericContentHandler nextHandler(String namespaceURI, String localName, String qName, Attributes atts)
    {
        if (parent != null)
            return parent.nextHandler(namespaceURI, localName, qName, atts);
        System.err.println("Unexpected xml parser error");
        return null;
    }

    protected void assign(Object childData)
    {
        assign(null, childData);
    }
    
    /**
     * Finds the target property by name, then by the child's class through ClassUtils; when there
     * is no setter, a List-typed getter receives the child through add. Any failure, including the
     * IllegalStateExceptions thrown inside the try, is printed and swallowed, so the child stays
     * unattached and parsing continues. When this handler has no object, or the child's object is
     * its own, the child's object becomes this handler's data.
     */
    protected void assign(String propertyName, Object childData)
    {
        boolean propNameWasNull = true;
        Object parentData = getData();
        if (parentData != null && parentData != childData)
        {
            try
            {
                PropertyDescriptor pd = null;
                if (propertyName != null)
                    pd = PropertyDescriptor.get(propertyName, parentData.getClass());
                if (pd == null)
                    pd = ClassUtils.getInheritedPropertyDescriptor(parentData.getClass(), childData.getClass());
                if (pd == null)
                    throw new IllegalStateException("Unable to locate property for '" + ClassUtils.getChildClassName(childData) + "' in " + parentData.getClass().getName());
                if (pd.getWriteMethod() == null)
                {
                    // No setter; add the child to the List returned by the getter
                    if (!List.class.isAssignableFrom(pd.getReadMethod().getReturnType()))
                        throw new IllegalStateException("Unable to locate write accessor for '" + ClassUtils.getClassName(childData) + "' in " + parentData.getClass().getName());
                    Object list = pd.getReadMethod().invoke(parentData);
                    ((List)list).add(childData);
                }
                else
                    pd.getWriteMethod().invoke(parentData, childData);
            }
            catch (Exception e)
            {
                System.err.println("Unable to set property '" + ClassUtils.getClassName(childData.getClass()) + "'(" +
                    propNameWasNull + ") on " + parentData.getClass().getName() + "(" + e.getMessage() + ")");
                e.printStackTrace();
            }
        }
        else
            data = childData;
    }

    /**
     * The object may define validateThis() or validateThis(ValidationContext), and the second form
     * receives this handler. Only a ClassUtilException whose cause is an InvocationTargetException
     * ends parsing with a SAXException; any other cause is ignored.
     */
    protected void validate() throws SAXException
    {
        if (!shouldValidate())
            return;

        // A character-data handler holds its parent's object; the root's parent, the
        // PreContentHandler, holds the root's object too, and the root is validated.
        if (data == parent.data && parent.parent != null)
            return;

        try
        {
            ClassUtils.invokeOneOf(data, "validateThis", new Class[][] { new Class[0], new Class[] { ValidationContext.class }}, new Object[][] { new Object[0], new Object[] { this } });
        }
        catch (ClassUtilException e)
        {
            if (e.getCause() instanceof InvocationTargetException)
            {
                System.err.println("Validation failed on object " + ClassUtils.getClassName(data));
                e.printStackTrace();
                throw new SAXException("Validation failed on object " + ClassUtils.getClassName(data), e);
            }
        }
    }

    /**
     * Hooks for subclasses to trace element starts and ends; here they do nothing.
     */
    protected void logStart(String name, Attributes atts)
    {
    }

    protected void logEnd(String name)
    {
    }
}
