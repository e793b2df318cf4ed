package xmc.util.xml;

import java.beans.IntrospectionException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;

import xmc.util.ClassHierIterator;
import xmc.util.ClassUtils;

/**
 * Lightweight counterpart of java.beans.PropertyDescriptor that finds the read and
 * write methods of a property by scanning the public instance methods of a class
 * and its superclasses.
 *
 * @see java.beans.PropertyDescriptor
 */
public final class PropertyDescriptor implements Serializable
{
	private static final Logger log = Logger.getLogger(PropertyDescriptor.class);
	//~ Instance fields ////////////////////////////////////////////////////////////////////////////////////////////////

	private Method writeMethod;
	private Method readMethod;
	private String propertyName;
	/** static caches keyed by class, used under the class's lock */
	private static transient Map<Class, Method[]> declaredMethodCache = new WeakHashMap<Class, Method[]>(100);
	private static transient Map<Class, Map<String, PropertyDescriptor>> theCache = new WeakHashMap<Class, Map<String, PropertyDescriptor>>(100);
	//~ Methods ////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Gets the property descriptor for a property on a bean class. NULL if no such
	 * property exists on cls.
	 *
	 * @param propertyName name of property to get
	 * @param beanClass       class in which property getter and setter methods are found
	 *
	 * @return Property descriptor or null
	 */
	public static synchronized PropertyDescriptor get(String propertyName, Class beanClass)
	{
		// A null or empty name always gives null, and such names are never cached.
		if ((propertyName == null) || (propertyName.length() == 0))
		{
			return null;
		}

		// Only complete descriptors are cached; a property without both read and write methods is
		// searched again on every call.
		Map<String, PropertyDescriptor> mm = theCache.get(beanClass);
		if (mm != null )
		{
			PropertyDescriptor pd = mm.get(propertyName);
			if ( pd != null )
				return pd;
		}

		String base = capitalize(propertyName);

		Method          readMethod = findMethod(beanClass, base, null);
		if (readMethod == null) return null;

		// The write method is matched on the read method's return type, so a getter returning int
		// pairs only with a setter or adder taking int.
		Class[]         params = { readMethod.getReturnType() };
		Method          writeMethod = findMethod(beanClass, base, params);
		if (writeMethod == null) return null;

		PropertyDescriptor pd = new PropertyDescriptor(propertyName, readMethod, writeMethod);
		if (mm == null)
		{
			mm = new HashMap<String, PropertyDescriptor>();
			theCache.put(beanClass, mm);
		}
		mm.put(propertyName, pd);
		return pd;
	}

	/**
	 * clears the cached descriptors and method lists
	 */
	public static synchronized void flush()
	{
		theCache.clear();
		declaredMethodCache.clear();
	}

	private PropertyDescriptor(String propertyName, Method readMethod, Method writeMethod)
	{
		this.propertyName = propertyName;
		this.readMethod = readMethod;
		this.writeMethod = writeMethod;

	}

	/**
	 * Creates a PropertyDescriptor for the given property name on the given
	 * class.
	 *
	 * @param propertyName name of property to get
	 * @param beanClass    class in which property getter and setter methods are found
	 * @throws java.beans.IntrospectionException if an exception occurs during introspection.
	 */
	private PropertyDescriptor(String propertyName, Class beanClass) throws IntrospectionException
	{
		// Unlike get, this constructor accepts a property with no write method and leaves
		// writeMethod null.
		if ((propertyName == null) || (propertyName.length() == 0))
		{
			throw new IntrospectionException("bad property name");
		}

		String base = capitalize(propertyName);

		readMethod = findMethod(beanClass, base, null);

		if (readMethod == null)
		{
			throw new IntrospectionException(beanClass.getName() + " does not have a method \"" + base + "\".");
		}

		Class[] params = {readMethod.getReturnType()};
		writeMethod = findMethod(beanClass, base, params);
	}

	/**
	 * @return The method that should be used to write the property value.
	 */
	public Method getWriteMethod()
	{
		return writeMethod;
	}

	/**
	 * @return The method that should be used to read the property value.
	 */
	public Method getReadMethod()
	{
		return readMethod;
	}

	/**
	 * @return the name of the property
	 */
	public String getPropertyName()
	{
		return propertyName;
	}




	private static Method findMethod(final Class cls, String methodName, Class[]   args)
	{
		if (methodName == null)
		{
			return null;
		}

		Method m = internalFindMethod(cls, methodName, args);
		// Only a missing read method is logged; because args is null there, the message always
		// reports 0 args.
		if (m == null && args == null)
		{
			log.error(cls.getName() + " does not have a method \"" + methodName + "\" with " + (args == null ? 0 : args.length) + " arg(s) of matching types.");
			return null;
		}
		return m;
	}

	/**
	 * Walks the class and its superclasses, returning the first match, so a subclass method wins
	 * over an inherited one.
	 */
	private static Method internalFindMethod(final Class start, String methodName, Class[]   args)
	{
		final int ml = methodName.length();

		ClassHierIterator it = new ClassHierIterator(start);
		while (it.hasNext())
		{
			Class cl = it.next();

			for(final Method method : getPublicDeclaredMethods(cl))
			{
				if ( method != null )
				{
					int mods = method.getModifiers();
					if (Modifier.isStatic(mods))
					{
						continue;
					}

					String name = method.getName();
					final int len = name.length();

					// lastIndexOf with idx above 0 requires a prefix; combined with idx == 3 and
					// len == ml + 3 this means an exact "get"/"set"/"add" plus base, e.g. "Name"
					// matches only "getName".
					int idx = name.lastIndexOf(methodName);
					if (idx > 0)
					{
						if (args == null)
						{
							// Read method: "get" taking no argument, an int or a String,
							// or "is" taking no argument.
							if ((name.startsWith("get") && idx == 3 && len == ml + 3
									&&  ( checkMethodSignature(method, null)
										  ||  checkMethodSignature(method, new Class[]{Integer.TYPE})
										  ||  checkMethodSignature(method, new Class[]{String.class})
										 ))
									|| (name.startsWith("is") && idx == 2 && checkMethodSignature(method, null)))
							{
								return method;
							}
						}
						else
						{
							// Write method: "set" or "add" taking the given argument types,
							// or an "add" method named after its single parameter type.
							if ((idx == 3) && (len == ml + 3) &&
								(name.startsWith("set") || name.startsWith("add")) &&
								(checkMethodSignature(method, args) || checkMethodSignature(method)))
							{
								return method;
							}
						}
					}
				}
			}
		}

		return null;
	}

	protected static boolean checkMethodSignature(Method method, Class[]   args)
	{
		int argCount = args == null ? 0 : args.length;

		Class[] params = method.getParameterTypes();

		if (params.length != argCount)
		{
			return false;
		}

		for (int i = 0; i < argCount; i++)
		{
			// Identity comparison needs exact types: a subclass or the boxed form of a primitive
			// does not match.
			if (params[i] != args[i])
			{
				return false;
			}
		}

		return true;
	}

	private static boolean checkMethodSignature(Method method)
	{
		final Class<?>[] classes = method.getParameterTypes();
		return classes.length == 1 &&
			   method.getName().startsWith("add") &&
			   (method.getName().endsWith(ClassUtils.getClassName(classes[0])) );
	}

	/**
	 * Synchronized because the WeakHashMap cache is not thread-safe; the whole method is
	 * serialized.
	 */
	private static synchronized Method[] getPublicDeclaredMethods(Class clz)
	{
		final Class fclz = clz;
		Method[] result = declaredMethodCache.get(fclz);
		if (result != null)
		{
			return result;
		}

		result = AccessController.doPrivileged(new PrivilegedAction<Method[]>()
		{
			public Method[] run()
			{
				return fclz.getDeclaredMethods();
			}
		});

		for(int i = 0; i < result.length; i++)
		{
			Method method = result[i];
			int mods = method.getModifiers();
			// Non-public methods are nulled out in place, so callers skip null entries and the
			// array length still equals getDeclaredMethods.
			if (!Modifier.isPublic(mods))
			{
				result[i] = null;
			}
		}

		declaredMethodCache.put(fclz, result);
		return result;
	}

	private static String capitalize(String s)
	{
		if (s.length() == 0)
		{
			return s;
		}

		final char c = s.charAt(0);

		// A leading underscore is dropped when more than two characters follow, e.g. "_id" becomes
		// "Id"; "_a" becomes "_a" since only the first character is upper-cased.
		if ((c == '_') && (s.length() > 2))
		{
			return Character.toUpperCase(s.charAt(1)) +
				   s.substring(2);
		}

		return Character.toUpperCase(c) +
			   s.substring(1);
	}





}
