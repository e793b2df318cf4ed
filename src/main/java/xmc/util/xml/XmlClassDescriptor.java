/*
 * Maps XML attribute names onto JavaBean setter calls for class c. setValue turns a hyphenated
 * name into a property name, finds the property, and builds a PropertyAssigner chosen by the
 * setter's parameter type. The assigner is cached per attribute name, so later values skip the
 * lookup. A name with no property is cached as null and ignored from then on. String properties
 * may go through a per-property StringCache chosen by Settings, and assignment failures are
 * printed to stderr rather than thrown.
 */
package xmc.util.xml;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.xml.sax.Attributes;

import xmc.util.StringUtility;

public class XmlClassDescriptor {
	/**
	 * The fallback property looked up when an attribute has no property of its own; it receives an
	 * AttributeValue that holds the attribute's name and value.
	 */
	public static final String ANY_ATTRIBUTE_PROP = "_attributeValue";

	// Value is null if it is known that this is not a real property
	private HashMap<String, PropertyAssigner> assigners = new HashMap<String, PropertyAssigner>();
	
	/**
	 * Keyed by "SimpleName.propName", so attribute names that map to the same property share one
	 * cache.
	 */
	private HashMap<String, StringCache> stringCaches = new HashMap<String, StringCache>();

	Class c;

	private Settings settings;
	
	/**
	 * Records that a descriptor was assigned, even if it was null.
	 */
	private boolean textFieldAssigned;
	private PropertyDescriptor textFieldDescriptor;
	
	public XmlClassDescriptor(Class c) {
		this.c = c;
	}
	
	public XmlClassDescriptor(Class c, Settings settings) {
		this.c = c;
		this.settings = settings;
	}
	
	public boolean hasTextField() {
		return textFieldAssigned;
	}
	public PropertyDescriptor getTextFieldDescriptor() {
		return textFieldDescriptor;
	}

	public void setTextFieldDescriptor(PropertyDescriptor pd) {
		textFieldAssigned = true;
		textFieldDescriptor = pd;
	}
	
	public void setAttributes(Object o, Attributes atts) {
		int num = atts.getLength();
		for (int i = 0; i < num; i++) {
			String name = atts.getQName(i);
			String value = atts.getValue(i);
			setValue(o, name, value);
		}
	}

	/**
	 * Shared by properties that are not cached; StringAssigner keeps a cache only when isCache()
	 * returns true.
	 */
	private static final NullStringCache nullStringCache = new NullStringCache();
	
	public void setValue(Object o, String name, String value) {
		PropertyAssigner assigner = assigners.get(name);
		if (assigner == null) {
			// get returns null both for unseen names and for names already marked as ignored;
			// containsKey tells the two apart.
			if (assigners.containsKey(name))
				return;
			
			// Namespace declarations and "xsi:" attributes are skipped each time and never cached.
			if (name.startsWith("xmlns") || name.startsWith("xsi:"))
				return;
			
			AttributeValue helper = null;
			String propName = getPropertyName(name);
			PropertyDescriptor pd = PropertyDescriptor.get(propName, c);
			if (pd == null) {
				pd = PropertyDescriptor.get(ANY_ATTRIBUTE_PROP, c);
				if (pd == null) {
					System.err.println("No such attribute '" + propName + "' on " + c.getName());
				}
				helper = new AttributeValue(name, value);
			}
			// With neither a property nor the fallback, a warning is printed unless the name
			// equals the Settings override attribute, compared ignoring case. The null entry then
			// silences later lookups.
			if (pd == null) {
				String overrideAttr = settings == null ? null : settings.getOverrideAttr();
				if (overrideAttr == null || !overrideAttr.equalsIgnoreCase(propName))
					System.err.println("While mapping XML attributes into Java, could not find a property in class " + c.getName() + " to store XML attribute '" + name + "'.  This attribute will be ignored.");
				assigners.put(name, null);
				return;
			}
			Method writeMethod = pd.getWriteMethod();
			Class<?>[] parmTypes = writeMethod.getParameterTypes();
			if (parmTypes == null || parmTypes.length != 1)
				throw new IllegalArgumentException("While mapping XML attributes into Java, the 'setter' method " + writeMethod.getName() + " was found to have an inappropriate number of parameters in class " + c.getName() + " to store XML attribute '" + name + "'.");
				
			// The first matching branch wins, and boxed and primitive forms both match. The helper
			// branch needs the fallback property together with a parameter type that is
			// AttributeValue or a subtype of it.
			Class<?> paramCls = parmTypes[0];
			if (paramCls == String.class) {
				String key = c.getSimpleName() + "." + propName;
				StringCache sc = stringCaches.get(key);
				if (sc == null) {
					boolean doCache = settings == null ? false : settings.cacheTextValues(key);
					if (doCache)
						sc = new RealStringCache();
					else
						sc = nullStringCache;
					stringCaches.put(key, sc);
				}
				assigner = new StringAssigner(pd, sc);
			}
			else if (Integer.class.isAssignableFrom(paramCls) || int.class.isAssignableFrom(paramCls))
				assigner = new IntegerAssigner(pd);
			else if (Double.class.isAssignableFrom(paramCls) || double.class.isAssignableFrom(paramCls))
				assigner = new DoubleAssigner(pd);
			else if (Float.class.isAssignableFrom(paramCls) || float.class.isAssignableFrom(paramCls))
				assigner = new FloatAssigner(pd);
			else if (Long.class.isAssignableFrom(paramCls) || long.class.isAssignableFrom(paramCls))
				assigner = new LongAssigner(pd);
			else if (Boolean.class.isAssignableFrom(paramCls) || boolean.class.isAssignableFrom(paramCls))
				assigner = new BooleanAssigner(pd);
			else if (paramCls.isEnum())
				assigner = new EnumAssigner(pd, paramCls);
			else if (helper != null && helper.getClass().isAssignableFrom(paramCls))
				assigner = new HelperAssigner(pd, name);
			else {
				// Nothing has been cached at this point, so the same attribute repeats the lookup
				// and throws again.
				throw new IllegalArgumentException("Unhandled type for " + propName + ":" + paramCls.getSimpleName());
			}
			assigners.put(name, assigner);
		}
		try {
			// Conversion errors are caught and printed, and the attribute is skipped; for example,
			// "abc" given to an int property does this.
			assigner.assign(o, value);
		} catch (Exception e) {
			System.err.println("Unable to write value to property '" + getPropertyName(name) + "' on class " + c.getName() + ": " + e.getMessage());
		}
	}

	/**
	 * For example, "max-count" becomes "maxCount" before StringUtility.asPropertyName is applied.
	 */
	public static String getPropertyName(String attributeName) {
		attributeName = fixName(attributeName);
		return StringUtility.asPropertyName(attributeName);
	}
	
	/**
	 * Removes each hyphen and upper-cases the character after it, and a trailing hyphen is
	 * dropped. The search restarts at the same index, so "a--b" first becomes "a-b" and then "aB".
	 */
	private static String fixName(String name) {
		int index = 0;
		while ((index = name.indexOf('-', index)) >= 0) {
			String one;
			String two;
			if (index > 0)
				one = name.substring(0, index);
			else
				one = "";
			if (index < name.length() - 1) {
				two = name.substring(index + 1, index + 2).toUpperCase();
				if (index < name.length() - 2)
					two += name.substring(index + 2);
			}
			else
				two = "";
			name = one + two;
		}
		return name;
	}


	/**
	 * Converts the attribute text to the setter's argument type and invokes the setter on the
	 * target.
	 */
	static interface PropertyAssigner {

		public void assign(Object target, String value) throws IllegalAccessException, InvocationTargetException;
		
	}
	
	static abstract class BasePropertyAssigner implements PropertyAssigner {
		protected Method writeMethod;
		
		BasePropertyAssigner(PropertyDescriptor pd) {
			writeMethod = pd.getWriteMethod();
		}
		
	}
		
	static class StringAssigner extends BasePropertyAssigner {
		StringCache sc;
		
		StringAssigner(PropertyDescriptor pd, StringCache sc) {
			super(pd);
			// Any cache whose isCache() is false is dropped, so values are passed through
			// unchanged.
			this.sc = sc != null && sc.isCache() ? sc : null;
		}
		
		@Override
		public void assign(Object o, String value) throws IllegalAccessException, InvocationTargetException {
			if (sc == null)
				writeMethod.invoke(o, value);
			else
				writeMethod.invoke(o, sc.get(value));
		}
		
	}

	static class IntegerAssigner extends BasePropertyAssigner {
		
		IntegerAssigner(PropertyDescriptor pd) {
			super(pd);
		}
		
		@Override
		public void assign(Object o, String value) throws IllegalAccessException, InvocationTargetException {
			// Integer.parseInt rejects text such as "1.5", and setValue catches the exception.
			writeMethod.invoke(o, Integer.parseInt(value));
		}
		
	}
	
	static class LongAssigner extends BasePropertyAssigner {
		
		LongAssigner(PropertyDescriptor pd) {
			super(pd);
		}
		
		@Override
		public void assign(Object o, String value) throws IllegalAccessException, InvocationTargetException {
			writeMethod.invoke(o, Long.parseLong(value));
		}
		
	}
	
	static class FloatAssigner extends BasePropertyAssigner {
		
		FloatAssigner(PropertyDescriptor pd) {
			super(pd);
		}
		
		@Override
		public void assign(Object o, String value) throws IllegalAccessException, InvocationTargetException {
			writeMethod.invoke(o, Float.parseFloat(value));
		}
		
	}
	
	static class DoubleAssigner extends BasePropertyAssigner {
		
		DoubleAssigner(PropertyDescriptor pd) {
			super(pd);
		}
		
		@Override
		public void assign(Object o, String value) throws IllegalAccessException, InvocationTargetException {
			writeMethod.invoke(o, Double.parseDouble(value));
		}
		
	}
	
	static class BooleanAssigner extends BasePropertyAssigner {
		
		BooleanAssigner(PropertyDescriptor pd) {
			super(pd);
		}
		
		@Override
		public void assign(Object o, String value) throws IllegalAccessException, InvocationTargetException {
			// Boolean.valueOf gives true only for "true" in any case; every other text gives false
			// without an error.
			writeMethod.invoke(o, Boolean.valueOf(value));
		}
		
	}
	
	static class EnumAssigner extends BasePropertyAssigner {
		Class paramCls;
		
		EnumAssigner(PropertyDescriptor pd, Class paramCls) {
			super(pd);
			this.paramCls = paramCls;
		}
		
		@Override
		public void assign(Object o, String value) throws IllegalAccessException, InvocationTargetException {
			Enum e = (Enum)paramCls.getEnumConstants()[0];
			// The text goes through asSafeIdentifier first. If no constant matches, Enum.valueOf
			// throws IllegalArgumentException, which setValue catches.
			writeMethod.invoke(o, Enum.valueOf(paramCls, StringUtility.asSafeIdentifier(value, null)));
		}
	}
	
	static class HelperAssigner extends BasePropertyAssigner {
		String attrName;
		
		HelperAssigner(PropertyDescriptor pd, String attrName) {
			super(pd);
			this.attrName = attrName;
		}
		
		@Override
		public void assign(Object o, String value) throws IllegalAccessException, InvocationTargetException {
			// Wraps the original attribute name, not the derived property name.
			writeMethod.invoke(o, new AttributeValue(attrName, value));
		}
	}
}
