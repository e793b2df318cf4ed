/*
 * Keeps one XmlClassDescriptor per runtime class name, builds it on first use from the given
 * Settings, and hands attribute, value and text-field assignment to it. Settings only matter on
 * the first call for a class, since later calls reuse the cached descriptor. getClassDescriptor
 * never creates one, so it returns null until a setter has run for that class.
 */
package xmc.util.xml;

import java.util.HashMap;

import org.xml.sax.Attributes;

public class XmlClassUtilsCache
{
	/**
	 * Keyed by Class.getName(), so two distinct classes with the same name would share one
	 * descriptor.
	 */
	private HashMap<String, XmlClassDescriptor> cache = new HashMap<String, XmlClassDescriptor>();
	
	public void setAttributes(Object o, Attributes atts, Settings settings)
	{
		Class<? extends Object> cls = o.getClass();
		String cname = cls.getName();
		XmlClassDescriptor desc = cache.get(cname);
		if (desc == null)
		{
			desc = new XmlClassDescriptor(cls, settings);
			cache.put(cname, desc);
		}
		desc.setAttributes(o, atts);
	}
	
	public void setValue(Object o, String name, String value, Settings settings)
	{
		Class<? extends Object> cls = o.getClass();
		String cname = cls.getName();
		XmlClassDescriptor desc = cache.get(cname);
		if (desc == null)
		{
			desc = new XmlClassDescriptor(cls, settings);
			cache.put(cname, desc);
		}
		desc.setValue(o, name, value);		
	}
	
	public XmlClassDescriptor getClassDescriptor(Object o)
	{
		Class<? extends Object> cls = o.getClass();
		String cname = cls.getName();
		return cache.get(cname);
	}
	
	public void setTextFieldDescriptor(Object o, PropertyDescriptor pd, Settings settings)
	{
		Class<? extends Object> cls = o.getClass();
		String cname = cls.getName();
		XmlClassDescriptor desc = cache.get(cname);
		if (desc == null)
		{
			desc = new XmlClassDescriptor(cls, settings);
			cache.put(cname, desc);
		}
		desc.setTextFieldDescriptor(pd);		
	}
	
}
