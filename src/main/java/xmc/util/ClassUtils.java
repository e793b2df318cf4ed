package xmc.util;

import com.sun.org.apache.xerces.internal.impl.dv.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import net.sf.cglib.proxy.Callback;
import net.sf.cglib.proxy.Enhancer;

import org.apache.log4j.Logger;

import xmc.exception.ExceptionLogger;
import xmc.util.xml.PropertyDescriptor;

/**
 * A utility class for miscellaneous class based tasks. This one contains methods that reach in and work with other
 * classes through reflection, including their non-accessible members.<br>
 * <p/>
 * This class cannot be instantiated.<br>
 *
 */
public final class ClassUtils {

    // -----------------------------------------------------------------------------------------------
    // Constants

    // The logger

    private static final Logger log = Logger.getLogger(ClassUtils.class);

    // Can't instantiate this class

    private ClassUtils() {
    }

    // -----------------------------------------------------------------------------------------------
    // Static Methods

    /**
     * Create an instance of a class from its fully-qualified name.<br>
     * <p/>
     * <b>Note</b>: Exceptions, if they occur, are logged and <b>null</b> is returned.
     *
     * @param fqcn The fully-qualified class name.
     * @param     <T> Type of class created.
     *
     * @return An instance of the class, if successful; <b>null</b> if not. An error is logged if an exception
     *         happens.
     *
     */

    @SuppressWarnings("unchecked")
    public static <T> T fromName(String fqcn) {
        // Any failure, including a missing class, an abstract class or a throwing constructor, is
        // logged and turned into null, so callers must check the result.
        try {
            log.debug("fromName-" + fqcn);
            return (T) Class.forName(fqcn).newInstance();
        } catch (Exception e) {
            log.error("Unable to create class from name: " + fqcn, e);
            return null;
        }
    }

    /**
     * The two parts are joined with a dot, so ("xmc.util", "ClassUtils") gives
     * "xmc.util.ClassUtils". The cast is unchecked, so a wrong T fails only where the result is
     * used.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromName(String pkg, String className) {
        return (T) ClassUtils.fromName(pkg + "." + className);
    }

    /**
     * Given a class, create an instance of it. If the class is an interface or there is no concrete class, then an
     * instance will not be created and a <b>null</b> will be returned. Also returns <b>null</b> if the class does not
     * have a public default "no args" constructor or the definition of the class is not available.<br>
     * <p/>
     * If an exception occurs ( the class is abstract) a message is printed to the error stream and <b>null</b> is
     * returned.<br>
     *
     * @param cls Then class to make an instance of.
     *
     * @param     <T> Type of object to create.
     *
     * @return a new instance of an object of that class, or <b>null</b>.
     *
     */

    public static <T> T createInstance(Class<T> cls) {
        try {
            // This needs an accessible no-args constructor; an abstract class or interface ends in
            // InstantiationException and null.
            return cls.newInstance();
        } catch (InstantiationException e) {
            System.err.println("Unable to create instance (not a concrete class, or no simple c'tor)");
            return null;
        } catch (IllegalAccessException e) {
            System.err.println("Unable to create instance (class definition not available)");
            return null;
        }
    }

    /**
     * Unlike createInstance, this also reaches a private no-args constructor. Only constructors
     * declared by the class itself are considered, and every failure is reported to the error
     * stream and yields null.
     */
    public static <T> T violateCreateInstance(Class<T> cls) {
        try {
            Constructor<T> ctor = cls.getDeclaredConstructor();

            // This is needed so that a private or package-private constructor can be called from
            // here.
            ctor.setAccessible(true);

            try {
                return ctor.newInstance();
            } catch (InstantiationException e) {
                System.err.println("Unable to create instance (not a concrete class, or no simple c'tor)");
                return null;
            } catch (IllegalAccessException e) {
                System.err.println("Unable to create instance (class definition not available)");
                return null;
            } catch (InvocationTargetException e) {
                System.err.println("Unable to create instance (exception in construction process)");
                return null;
            }
        } catch (NoSuchMethodException e) {
            System.err.println("Unable to locate default no-args constructor");
            return null;
        }
    }

    /**
     * Return the name of the class, without its package. Returns <b>null</b> if the object is <b>null</b>.<br>
     *
     * @param o The object whose class name is to be retrieved.
     *
     * @return Its name-without-package.
     *
     */

    public static String getClassName(Object o) {
        if (o == null) {
            return null;
        }
        return ClassUtils.getClassName(o.getClass());
    }

    /**
     * Return the name of the class, without its package.<br>
     *
     * @param c The class to retrieve the name of.
     *
     * @return The simple name of the class.
     *
     */

    public static String getClassName(Class c) {
        if (c == null) {
            return null;
        }
        String name = c.getName();

        return ClassUtils.getClassName(name);
    }

    /**
     * Gets a "childmost" class name of an object: for example, if the object represents a nested class it will return
     * just the nested part. Returns <b>null</b> if there is no class to start with.<br>
     *
     * @param o The object whose class is to have its child name extracted.
     *
     * @return The child class, or its plain class name
     *
     */

    public static String getChildClassName(Object o) {
        if (o == null) {
            return null;
        }
        return ClassUtils.getChildClassName(o.getClass());
    }

    /**
     * Gets a "childmost" class name: for example, if the class represents a nested class this will return just that
     * part.
     * Returns <b>null</b> if there is no class to start with.<br>
     *
     * @param c The class to get the childmost name of.
     *
     * @return The childmost class name.
     *
     */

    public static String getChildClassName(Class c) {
        if (c == null) {
            return null;
        }
        String name = c.getName();

        // The package is dropped first, so only the simple name is split on "$".
        return StringUtility.after(ClassUtils.getClassName(name), "$");
    }


    /**
     * Everything after the last dot is kept: "xmc.util.ClassUtils" gives "ClassUtils", a name with
     * no dot is returned whole, and a name ending in a dot gives an empty string. A null class
     * throws NullPointerException.
     */
    public static String getName(final Class<?> cls) {
        String name = cls.getName();
        int idx = name.lastIndexOf('.');
        if (idx < 0) {
            return name;
        }
        if (idx >= name.length() - 1) {
            return "";
        }
        return name.substring(idx + 1);
    }

    /**
     * Given a String that represents a class, return the portion of the class name after the last dot.<br>
     *
     * @param name The class name.
     *
     * @return The simple name of the class.
     *
     */

    public static String getClassName(String name) {
        if (name == null) {
            return null;
        }

        int idx = name.lastIndexOf('.');

        // With no dot, lastIndexOf gives -1 and the whole name is returned.
        return name.substring(idx + 1);
    }

    /**
     * Given a property name, generate the associated "get" method name. This simply prepends "get" to the name and
     * converts
     * the first letter to uppercase: given "firstName" it returns "getFirstName".
     *
     * @param propertyName The property name to be converted.
     *
     * @return The "get" method name for the property.
     *
     */

    public static String getMethodName(String propertyName) {
        // An empty property name throws StringIndexOutOfBoundsException, and a null one throws
        // NullPointerException.
        return "get" + propertyName.substring(0, 1).toUpperCase() + propertyName.substring(1);
    }

    /**
     * Get the package name of a class.<br>
     *
     * @param cls The class whose package name is to be returned.
     *
     * @return The package name of that class
     *
     */

    public static String packageName(Class<?> cls) {
        return cls.getPackage().getName();
    }

    /**
     * Examine a class, and return the interface that came with it. This is done by finding the interface that begins
     * with
     * the same name as the class. So if the class is <i>FooBean</i> and it implements interface <i>FooBeanLocal</i>,
     * the latter
     * is returned.<br>
     *
     * @param c The class whose interface is to be returned.
     *
     * @return The class's interface, or <b>null</b> if none matches.
     *
     */

    public static Class getCoreInterface(Class c) {
        Class[] intf = c.getInterfaces();
        String baseName = ClassUtils.getClassName(c);

        for (Class i : intf) {
            // This is a prefix match, so "FooBean" matches both "FooBeanLocal" and an interface
            // named exactly "FooBean". The first in declaration order wins.
            if (ClassUtils.getClassName(i).startsWith(baseName)) {
                return i;
            }
        }
        return null;
    }

    /**
     * Given a class, return the first interface directly implemented by that class whose name does not start with
     * "java". If the class has none, its superclasses are searched in turn. Nothing is returned once a class whose
     * name starts with "java" is reached.
     *
     * @param cls The class whose interfaces are to be inspected.
     *
     * @return The user-defined named interface.
     */

    @SuppressWarnings("unchecked")
    public static Class findInterface(Class<?> cls) {
        // The upward search stops at platform classes such as java.lang.Object, whose names start
        // with "java"; "javax" names are caught by the same test.
        if (cls.getName().startsWith("java")) {
            return null;
        }

        Class[] intfs = cls.getInterfaces();

        for (Class intf : intfs) {
            String name = intf.getName();
            // The same prefix test skips both "java." and "javax." interfaces.
            if (!name.startsWith("java")) {
                return intf;
            }
        }

        // Didn't find one in this class, recurse

        return findInterface(cls.getSuperclass());
    }

    /**
     * Serialize an instance of a class into a string so it can be transmitted to somewhere, and saved. It is turned
     * into
     * a <code>ByteArrayOutputStream</code>, then encoded to the Base 64 format, then URL-encoded.<br>
     * <p/>
     * This method can be used to persist a document.<br>
     *
     *
     * @param o The object to be converted.
     *
     * @return The object represented as a string.
     *
     * @throws IOException If the object cannot be serialized.
     *
     */

    public static String serializeInstance(Object o) throws IOException {
        // 256 is only the starting capacity; the buffer grows as needed.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(256);
        ObjectOutputStream oos = new ObjectOutputStream(bos);

        oos.writeObject(o);

        // Base64 output may contain '+', '/' and '=', which is why the result is also URL-encoded.
        String result = Base64.encode(bos.toByteArray());

        oos.close();
        return URLEncoder.encode(result, "UTF-8");
    }

    /**
     * Take a string that represents an object in serialized form and convert it back into that object.<br>
     * <p/>
     * This method can be used to load persisted documents into their in-memory representations.<br>
     *
     * @param s The string representation.
     *
     * @return The object
     *
     * @throws IOException            If the object cannot be deserialized.
     * @throws ClassNotFoundException If the class of the object cannot be found.
     *
     */

    public static Object deserializeInstance(String s) throws IOException, ClassNotFoundException {
        // Decoding runs in the reverse order of serializeInstance: URL-decode first, then Base64.
        String urlDecoded = URLDecoder.decode(s, "UTF-8");
        byte[] decoded = Base64.decode(urlDecoded);

        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(decoded));

        Object result = in.readObject();

        in.close();
        return result;
    }

    /**
     * Invoke a method in an object that takes no parameters.<br>
     *
     * @param src        The object to invoke against.
     * @param methodName The method name
     *
     * @return The result from that method, if any
     *
     * @throws ClassUtilException If something goes wrong
     */

    public static Object invokeGetter(Object src, String methodName) throws ClassUtilException, InvocationTargetException {
        return ClassUtils.invoke(true, src, methodName);
    }

    /**
     * Invoke a method in an object. The method is found by its name and the exact parameter types supplied, searching
     * up the superclass hierarchy.<br>
     * <p/>
     * In the case that a primitive type (such as <i>int</i>) is passed in the invocation, a valid object <i>must</i>
     * be passed into the array to reflect that, for example, a value of zero would normally be represented by an
     * <i>Integer(0)</i>.<br>
     * <p/>
     * An exception is thrown if the method cannot be found.<br>
     *
     * @param src        The object to invoke against.
     * @param methodName The method name
     * @param types      The typed parameters
     * @param args       The set of parameters which is the same size as the number in the method.
     *
     * @return The result from that method, if any
     *
     * @throws ClassUtilException If something goes wrong
     */

    public static Object invoke(Object src, String methodName, Class[] types, Object... args) throws ClassUtilException, InvocationTargetException {
        return ClassUtils.invoke(true, src, methodName, types, args);
    }

    /**
     * Only methods declared by the runtime class itself are seen, not inherited ones, and none are
     * made accessible. types[p] and args[p] belong together. The first method and type set that
     * fit are used, and getDeclaredMethods returns methods in no fixed order.
     */
    public static Object invokeOneOf(Object src, String methodName, Class[][] types, Object[][] args) throws ClassUtilException {
        Class cls = src.getClass();
        Method[] methods = cls.getDeclaredMethods();

        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                // Found by name, now we have to see if the parameters exist

                Class[] methParms = method.getParameterTypes();

                // See if we match one in the array

                for (int p = 0; p < types.length; p++) {
                    Class[] parms = types[p];
                    if (methParms.length != parms.length) {
                        continue;
                    }

                    // See if these match

                    int i;

                    for (i = 0; i < methParms.length; i++) {
                        // Each supplied type must be the same as, or a subclass of, the declared
                        // parameter type, so a declared Object parameter accepts a String.
                        if (!methParms[i].isAssignableFrom(parms[i])) {
                            break;
                        }
                    }

                    // If we got through everything then we have a winner!

                    if (i == methParms.length) {
                        try {
                            // Any failure here, including an exception thrown by the method
                            // itself, is wrapped in ClassUtilException.
                            return method.invoke(src, args[p]);
                        } catch (Exception e) {
                            throw new ClassUtilException(ExceptionLogger.SEVERITY_HARMFUL, "Method invocation failed", e);
                        }
                    }
                }
            }
        }

        // Didn't find one

        throw new ClassUtilException(ExceptionLogger.SEVERITY_HARMFUL, "Method with specified parameter types not found");
    }

    /**
     * Invoke a method in an object that takes parameters provided. Unlike <i>invoke()<i> no exception is raised if the
     * method does not exist: <b>null</b> is returned. No attempt is made to coerce values to match the type of the
     * method sig.<bb/>
     *
     * @param src        The object to invoke against.
     * @param methodName The method name
     * @param types      The typed parameters
     * @param args       The set of parameters which is the same size as the number in the method.
     *
     * @return The result from that method, if any
     *
     * @throws ClassUtilException If something goes wrong
     */

    public static Object invokeIfExists(Object src, String methodName, Class[] types, Object... args) throws ClassUtilException, InvocationTargetException {
        return ClassUtils.invoke(false, src, methodName, types, args);
    }

    /**
     * A match needs the exact parameter types, because getDeclaredMethod does not test
     * assignability. The search runs from the runtime class up through every superclass, including
     * Object.
     */
    private static Object invoke(boolean mustExist, Object src, String methodName, Class[] types, Object... args) throws ClassUtilException, InvocationTargetException {
        Method meth = null;
        boolean wasAccessible = true;

        // Keep trying to find the method until we do, or we run out of branches to try

        Class cls = src.getClass();

        while (true) {
            try {
                meth = cls.getDeclaredMethod(methodName, types);

                // The flag is saved before setAccessible so the finally block can restore it, even
                // when invoke throws.
                wasAccessible = meth.isAccessible();
                meth.setAccessible(true);

                // An exception thrown by the method itself leaves this method unwrapped, as
                // InvocationTargetException.
                return meth.invoke(src, args);
            } catch (NoSuchMethodException e) {
                // Couldn't find it, so move up in the hierarchy

                Class parent = cls.getSuperclass();

                // Reached only once the top of the hierarchy has no match; mustExist then decides
                // between an exception and null.
                if (parent == null) {
                    if (mustExist) {
                        throw new ClassUtilException("Cannot find method '" + methodName + "' in " + src.getClass().getName(), e);
                    } else {
                        return null;
                    }
                }
                cls = parent;
            } catch (IllegalAccessException e) {
                throw new ClassUtilException("Unable to find definition of method", e);
            }
            finally {
                if (meth != null) {
                    meth.setAccessible(wasAccessible);
                }
            }
        }
    }

    /**
     * Invoke a method in an object that takes parameters provided. The types of the parameters are determined directly
     * from the values supplied, so this is less exact then specifying the types manually.<br>
     * <p/>
     * This method will find the method by comparing names and passed types and it will navigate up the superclass
     * hierarchy until it finds the method or it determines that one doesn't exist. If a method can't be
     * found, and <i>mustExist</i> is true, an exception is thrown, otherwise <b>null</b> is returned.<br>
     * <p/>
     * In the case that a primitive type (such as <i>int</i>) is passed in the invocation, a valid object <i>must</i>
     * be passed into the array to reflect that, for example, a value of zero would normally be represented by an
     * <i>Integer(0)</i>. Parameters are checked for assignability rather then equality: a method can take an
     * <i>Object</i> as a parameter and be passed a <i>String</i>.<br>
     * <p/>
     * No attempt is made to coerce any object in this process.<br>
     *
     * @param src        The object to invoke against.
     * @param methodName The method name
     * @param args       The set of parameters.
     *
     * @return The result from that method, if any
     *
     * @throws ClassUtilException If something goes wrong
     */

    public static Object invoke(Object src, String methodName, Object... args) throws ClassUtilException, InvocationTargetException {
        return ClassUtils.invoke(true, src, methodName, args);
    }

    /**
     * Arguments must not be null, because each argument's class is read to match the parameters.
     * Within a class, the first method whose name and arity match and that accepts the arguments
     * wins, and subclasses are searched before their parents.
     */
    public static Object invoke(boolean mustExist, Object src, String methodName, Object... args) throws ClassUtilException, InvocationTargetException {
        boolean wasAccessible = true;

        // Go through the tree looking for a method with that name, and possibly parameters

        Class cls = src.getClass();

        while (true) {
            Method[] methods = cls.getDeclaredMethods();

            for (Method method : methods) {
                if (method.getName().equals(methodName)) {
                    // Found by name, now we have to see if the parameters exist

                    Class<?>[] params = method.getParameterTypes();

                    if (params.length != args.length) {
                        continue;
                    }

                    // See if the arguments are assignable to the parameters

                    boolean parmsOK = true;

                    for (int i = 0; i < params.length; i++) {
                        // A primitive parameter takes its wrapper, as the values come boxed
                        if (!java.lang.invoke.MethodType.methodType(params[i]).wrap().returnType().isAssignableFrom(args[i].getClass())) {
                            parmsOK = false;
                            break;
                        }
                    }

                    if (!parmsOK) {
                        continue;
                    }

                    try {
                        wasAccessible = method.isAccessible();
                        method.setAccessible(true);

                        return method.invoke(src, args);
                    } catch (IllegalAccessException e) {
                        throw new ClassUtilException("Unable to find definition of method", e);
                    }
                    finally {
                        method.setAccessible(wasAccessible);
                    }
                }
            }

            // Didn't find it here, move up to the superclass

            Class parent = cls.getSuperclass();

            // Object itself is never searched, so methods declared only there, such as an
            // unoverridden toString, are not found.
            if (parent == null || parent == Object.class) {
                // Nothing found at all

                break;
            }
            cls = parent;
        }

        // Disposition of actions depends on whether failure is allowed

        if (mustExist) {
            throw new ClassUtilException("Cannot find method '" + methodName + "' in " + src.getClass().getName());
        }
        return null;
    }

    /**
     * Given an instance of some class, call a method in it, regardless of whether the method is non-accessible. It
     * throws <i>ClassUtilException</i> if the method is not found, is not accessible, or it throws an exception.<br>
     *
     * @param src        The object to invoke the method on.
     * @param methodName The name of the method to call on the class.
     * @param types      The set of types of parameters to the method, so we can find it.
     * @param args       The set of parameter objects (which we assume match those in <code>types</code>).
     *
     * @return Whatever object the method returned.
     *
     * @throws ClassUtilException If the method cannot be found or invoked, or it throws an exception.
     */

    public static Object violateMethod(Object src, String methodName, Class[] types, Object... args) throws ClassUtilException {
        Method meth = null;
        boolean wasAccessible = true;

        try {
            Class cls = src.getClass();

            // The first class, starting from the runtime class, that declares the method with
            // exactly these types is used.
            while (cls != null && meth == null) {
                try {
                    meth = cls.getDeclaredMethod(methodName, types);
                } catch (NoSuchMethodException e) {
                    // didn't find it, so move up!

                    cls = cls.getSuperclass();
                }
            }
            if (meth == null) {
                throw new ClassUtilException("Cannot find method");
            }
            wasAccessible = meth.isAccessible();
            meth.setAccessible(true);

            // Unlike invoke, an exception thrown by the method itself is wrapped in
            // ClassUtilException too.
            return meth.invoke(src, args);
        } catch (IllegalAccessException e) {
            throw new ClassUtilException("Unable to find definition of method", e);
        } catch (InvocationTargetException e) {
            throw new ClassUtilException("Method threw an exception", e);
        }
        finally {
            if (meth != null) {
                meth.setAccessible(wasAccessible);
            }
        }
    }

    /**
     * Given an instance of some class, inject information into one its private properties. The field is searched for
     * in the class and its superclasses, regardless of its accessibility.<br>
     * <p/>
     * If we can't find the named field an exception is thrown.<br>
     *
     * @param src          The object to receive the new value.
     * @param propertyName The name of the property to set.
     * @param value        The value to inject into the object.
     *
     * @throws ClassUtilException If anything goes wrong with accessing the named field.
     */

    public static void violateProperty(Object src, String propertyName, Object value) throws ClassUtilException {
        // If false then no effort is made to convert String to value

        ClassUtils.violateProperty(src, propertyName, value, false);
    }

    /**
     * Given an instance of some class, inject information into one its private properties. The field is searched for
     * in the class and its superclasses, regardless of its accessibility.<br>
     * <p/>
     * If we can't find the named field an exception is thrown.<br>
     *
     * @param src          The object to receive the new value.
     * @param propertyName The name of the property to set.
     * @param value        The value to inject into the object.
     * @param typeCoercion Whether to convert strings to values
     *
     * @throws ClassUtilException If anything goes wrong with accessing the named field.
     */

    public static void violateProperty(Object src, String propertyName, Object value, boolean typeCoercion) throws ClassUtilException {
        Field field = null;
        boolean wasAccessible = true;

        try {
            Class cls = src.getClass();

            // The nearest declaration wins, so a subclass field hides a parent field with the same
            // name.
            while (cls != null && field == null) {
                try {
                    field = cls.getDeclaredField(propertyName);
                } catch (NoSuchFieldException e) {
                    // didn't find it, so move up!

                    cls = cls.getSuperclass();
                }
            }
            if (field == null) {
                throw new ClassUtilException("Cannot find field: " + propertyName);
            }

            // The flag is saved so the finally block puts it back after the write.
            wasAccessible = field.isAccessible();
            field.setAccessible(true);

            // Conversion is tried only for a non-null value whose class does not fit the field.
            // The value goes through toString, and assignValue then accepts only primitive or
            // String fields.
            if (value != null && !field.getType().isAssignableFrom(value.getClass())) {
                if (typeCoercion) {
                    // Convert the value from String to something usable

                    ClassUtils.assignValue(src, field, value.toString());
                } else {
                    // Without coercion the mismatched value is handed to Field.set as it is, which
                    // throws IllegalArgumentException.
                    field.set(src, value);
                }
            } else {
                // A null value goes straight to Field.set; for a primitive field that throws
                // IllegalArgumentException.
                field.set(src, value);
            }
        } catch (IllegalAccessException e) {
            throw new ClassUtilException("Unable to find definition of field", e);
        }
        finally {
            if (field != null) {
                field.setAccessible(wasAccessible);
            }
        }
    }

    /**
     * Given an instance of some class, inject information into one its private properties. The field is searched for
     * in the class and its superclasses, regardless of its accessibility.<br>
     * <p/>
     * If we can't find the named field an exception is thrown.<br>
     * <p/>
     * If the field happens to be a supporting class (<i>List</i> or <i>Map</i>) then its contents are added to that
     * structure.<br>
     *
     * @param src          The object to receive the new value.
     * @param propertyName The name of the property to set.
     * @param value        The value to inject into the object.
     *
     * @throws ClassUtilException If anything goes wrong with accessing the named field.
     */

    public static void violatePropertyMutably(Object src, String propertyName, MutableValue value) throws ClassUtilException {
        Field field = null;
        boolean wasAccessible = true;

        try {
            Class cls = src.getClass();

            while (cls != null && field == null) {
                try {
                    field = cls.getDeclaredField(propertyName);
                } catch (NoSuchFieldException e) {
                    // didn't find it, so move up!

                    cls = cls.getSuperclass();
                }
            }
            if (field == null) {
                throw new ClassUtilException("Cannot find field: " + propertyName);
            }

            wasAccessible = field.isAccessible();
            field.setAccessible(true);

            // List and Map fields receive the new elements; primitive and String fields are
            // overwritten.
            ClassUtils.assignValue(src, field, value);
        } catch (IllegalAccessException e) {
            throw new ClassUtilException("Unable to find definition of field", e);
        }
        finally {
            if (field != null) {
                field.setAccessible(wasAccessible);
            }
        }
    }

    /**
     * Assign a value to a field in an object. The value is assumed to read from an external source such as an XML
     * configuration and thus is assumed to be in a form that looks like a <i>String</i>. It is converted to the type
     * of the field, which must be a primitive or a <i>String</i>.
     *
     * @param src        The object to apply the value to
     * @param destField  The destination field
     * @param data       The source object.
     *
     * @throws java.lang.IllegalAccessException If we can't do it.
     */

    public static void assignValue(Object src, Field destField, String data) throws IllegalAccessException {
        Class<?> destType = destField.getType();
        // Sanity check

        if (!destType.isPrimitive() && (destType != String.class)) {
            // Wrapper types such as Boolean or Integer are refused here, even where coerceType
            // could convert them.
            throw new IllegalArgumentException("Unknown type: " + destType);
        }
        // Set the destination field to a coerced value of the data source

        destField.set(src, ClassUtils.coerceType(destType, data));
    }

    public static void assignValue(Object src, Field destField, MutableValue data) throws IllegalAccessException {
        Class<?> destType = destField.getType();

        // Sanity check and special cases

        if ((destType.isPrimitive() || (destType == String.class))) {
            // Primitive and String fields are checked first, so they always take the string form.
            destField.set(src, ClassUtils.coerceType(destType, data.asString()));

            return;
        }
        if (List.class.isAssignableFrom(destType)) {
            // The existing collection is extended, not replaced. The field must already hold a
            // non-null List, or this throws NullPointerException.
            List list = (List) destField.get(src);

            list.addAll(data.asList());

            return;
        }
        if (Map.class.isAssignableFrom(destType)) {
            // The same rule applies as for List: the Map must already exist, and entries with
            // equal keys are overwritten.
            Map map = (Map) destField.get(src);

            map.putAll(data.asMap());

            return;
        }

        throw new IllegalArgumentException("Unknown type: " + destType);
    }

    /**
     * Convert the supplied data, which is assumed to be a <i>String</i> but in fact could be anything that can be
     * represented as
     * text, into an object of type <i>destType</i> assuming such a conversion is possible. It is typically used to
     * convert a value from a property file into an instance variable value.<br>
     * <p/>
     * Parsing exceptions can be generated if the conversion is not legal. If presented with a type it can't convert
     * to, an <i>IllegalArgumentException</i> is thrown.<br>
     *
     * @param destType The object type to coerce to.
     * @param data     The data to coerce from.
     *
     * @return The result of the conversion.
     */

    public static Object coerceType(Class<?> destType, String data) {
        if (destType == String.class) {
            return data;
        }

        if ((destType == boolean.class) || (destType == Boolean.class)) {
            // Only "true", in any case, gives true; any other text, including null, gives false.
            return Boolean.parseBoolean(data);
        }

        if (destType == byte.class) {
            return Byte.parseByte(data);
        }

        if (destType == char.class) {
            // Only the first character is taken, so "abc" gives 'a'. An empty string throws
            // StringIndexOutOfBoundsException.
            return data.charAt(0);
        }

        if (destType == short.class) {
            return Short.parseShort(data);
        }

        if (destType == int.class) {
            // Malformed numbers throw NumberFormatException. Only the primitive classes match
            // these checks, not their wrappers.
            return Integer.parseInt(data);
        }

        if (destType == long.class) {
            return Long.parseLong(data);
        }

        if (destType == float.class) {
            return Float.parseFloat(data);
        }

        if (destType == double.class) {
            return Double.parseDouble(data);
        }

        // Reached for wrapper types other than Boolean, such as Integer, and for any other class.
        throw new IllegalArgumentException("Unknown type: " + destType);
    }

    /**
     * Retrieve the inherited data for a property descriptor.<br>
     *
     * @param beanClass The basic class to get the bean from.
     * @param property  The property (inherited) to get a descriptor for.
     *
     * @return The property descriptor for that named property, or <b>null</b> if it could not be found.
     *
     */

    public static PropertyDescriptor getInheritedPropertyDescriptor(Class beanClass, Class property) {
        if ((beanClass == null) || (property == null)) {
            return null;
        }

        // The lookup name is the childmost name of the property class, not a field name.
        String propertyName = ClassUtils.getChildClassName(property);

        PropertyDescriptor pd = PropertyDescriptor.get(propertyName, beanClass);

        if (pd != null) {
            return pd;
        }

        // Recurse upwards on the superclass

        pd = ClassUtils.getInheritedPropertyDescriptor(beanClass, property.getSuperclass());

        // The whole superclass chain is searched before this class's own interfaces. Recursion
        // ends when getSuperclass gives null.
        if (pd == null) {
            // Didn't find one in the superclass, so try interfaces

            Class[] intf = property.getInterfaces();

            for (Class c : intf) {
                pd = ClassUtils.getInheritedPropertyDescriptor(beanClass, c);
                if (pd != null) {
                    return pd;
                }
            }
        }
        return pd;
    }

    /**
     * Given a class and an array of parameter types, find a public constructor that matches it. The first constructor
     * with the same number of parameters, each of which is assignable to the requested type, is returned.<br>
     *
     * @param cls        The class whose constructor we are looking for.
     * @param paramTypes The set of types in the constructor.
     *
     * @return The constructor that matches that pattern, or <b>null</b>.
     */

    public static Constructor getMatchingConstructor(Class cls, Class... paramTypes) {
        // Only public constructors are considered, in the order getConstructors returns them.
        Constructor[] cons = cls.getConstructors();

        for (Constructor c : cons) {
            Class[] params = c.getParameterTypes();
            if (params.length != paramTypes.length) {
                continue;
            }
            boolean match = true;

            // Loop through the constructor and see if we have a match

            for (int i = 0; i < params.length; i++) {
                // Each requested type must be the same as, or a supertype of, the constructor's
                // parameter, so asking for Object matches a String parameter.
                if (!paramTypes[i].isAssignableFrom(params[i])) {
                    match = false;
                    break;
                }
            }
            if (match) {
                return c;
            }
        }
        return null;
    }

    // Create a dynamic compiled extension of the class. This is all CGLIB stuff

    public static <E> E createDynamicSubclass(Class<E> legacyClass, Callback interceptor) {
        try {
            Enhancer e = new Enhancer();
            e.setSuperclass(legacyClass);
            e.setCallback(interceptor);

            // The cast is unchecked. The created object is a generated subclass of legacyClass
            // whose calls go through the callback.
            return (E) e.create();
        } catch (Throwable e) {
            // Any failure, including an Error from class generation, is printed and rethrown as an
            // Error.
            e.printStackTrace();

            throw new Error(e.getMessage(), e);
        }
    }

    /**
     * Given some object, print the result of each of its declared "get" and "is" methods that take no parameters.
     * Array results are printed with their length and elements.<br>
     *
     * @param o The object whose content is to be displayed.
     *
     */

    public static void displayContent(Object o) {
        // Only methods declared by the runtime class are listed, not inherited ones. They are not
        // made accessible, so private getters end in the error message below.
        Method[] methods = o.getClass().getDeclaredMethods();

        for (Method m : methods) {
            if ((m.getName().startsWith("get") || m.getName().startsWith("is")) && (m.getParameterTypes().length <= 0)) {
                Object result = null;

                try {
                    result = m.invoke(o);

                    // The name is printed only after the call succeeds, so a failing getter
                    // appears only on the error stream.
                    System.out.print(m.getName() + " -> ");

                    if (m.getReturnType().isArray()) {
                        // A null array result throws here and is reported through the catch below.
                        int length = Array.getLength(result);

                        System.out.print("[" + length + "]");

                        for (int i = 0; i < length; i++) {
                            if (i > 0) {
                                System.out.print(", ");
                            }
                            System.out.print(Array.get(result, i));
                        }
                        System.out.println();
                    } else {
                        System.out.println(result);
                    }
                } catch (Exception e) {
                    System.err.println("Exception invoking " + m.getName() + ": " + e.getClass().getName() + " '" + e.getMessage() + "'");
                }
            }

        }
    }

    /**
     * Peel down a thrown class to get the deeply nested exception thrown. Useful when invoking class methods that
     * unexpectedly throw an exception.<br>
     *
     * @param t The exception thrown
     *
     * @return The real, underlying cause.
     */

    public static Throwable peel(Throwable t) {
        // The cause chain is followed to its end and the last throwable is returned, so a wrapper
        // around a wrapper around an IOException gives the IOException.
        Throwable cause = t.getCause();

        // Expose the underlying behavior here

        if ((cause == null) && (t instanceof InvocationTargetException)) {
            // This covers an InvocationTargetException whose cause is not set but whose target is.
            cause = ((InvocationTargetException) t).getTargetException();
        }
        if (cause != null) {
            return peel(cause);
        }
        return t;
    }
}
