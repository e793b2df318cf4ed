/*
 * Static reflection helpers that load classes by name and create instances through the no-argument
 * constructor or a matching public one. Every reflection failure is rethrown wrapped in an
 * unchecked RuntimeException, so callers need no try blocks. The String overloads resolve the
 * class and then chain to the Class overloads.
 */
package xmc.util;

import java.lang.reflect.Constructor;

public final class ClassUtil {
    private ClassUtil() {
    }

    public static Class getClass(String cname) {
        try {
            // Loads through ClassUtil's own class loader and runs the class's static initializers.
            return Class.forName(cname);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Class getClass(String cname, ClassLoader cl) {
        try {
            // Passing true makes the class run its static initializers when it loads through the
            // given loader.
            return Class.forName(cname, true, cl);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Object getObject(Class c) {
        try {
            // Needs an accessible no-argument constructor, and anything that constructor throws
            // also surfaces wrapped.
            return c.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public static Object getObject(Class c, Class[] paramTypes, Object[] params) {
        // The lookup stays outside the try because getConstructor already wraps its own failures.
        Constructor cr = getConstructor(c, paramTypes);
        try {
            return cr.newInstance(params);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Object getObject(String cname) {
        return getObject(getClass(cname));
    }

    public static Object getObject(String cname, ClassLoader cl) {
        return getObject(getClass(cname, cl));
    }

    public static Constructor getConstructor(String cname, Class[] paramTypes) {
        return getConstructor(getClass(cname), paramTypes);
    }

    public static Constructor getConstructor(Class c, Class[] paramTypes) {
        try {
            // Finds only public constructors whose parameter types match the array exactly, and an
            // empty array selects the no-argument one.
            return c.getConstructor(paramTypes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
