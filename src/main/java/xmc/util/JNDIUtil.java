package xmc.util;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * This class contains things that help with JNDI.
 *
 */

public final class JNDIUtil {

    // Can't instantiate this class

    private JNDIUtil() {
        // Throwing here also stops creation through reflection, where setAccessible would
        // otherwise get past the private constructor.
        throw new RuntimeException("Cannot instantiate me, oh no!");
    }

    // -----------------------------------------------------------------------------------------------
    //                                           Static Methods
    // -----------------------------------------------------------------------------------------------

    /**
     * Get an EJB Home object.<br>
     *
     * @param jndiName The JNDI name of the Home.
     * @param home     The class to narrow the object to.
     *
     * @return An object that is a Home.
     *
     * @throws NamingException if the lookup fails.
     */

    public static Object getEJBHome(String jndiName, Class home) throws NamingException {
        InitialContext initial = new InitialContext();
        // narrow handles remote references from an RMI-IIOP lookup, where a plain cast may fail.
        // It throws ClassCastException if the object cannot be of the home type.
        Object obj = initial.lookup(jndiName);

        // Narrow the looked-up object to the Home class

        return PortableRemoteObject.narrow(obj, home);
    }

    /**
     * Get an EJB Home object.<br>
     *
     * @param environment The user-specified environment.
     * @param jndiName    The JNDI name of the Home.
     * @param home        The class to narrow the object to.
     *
     * @return An object that is a Home.
     *
     * @throws NamingException if the lookup fails.
     */

    @SuppressWarnings("unchecked")
    public static Object getEJBHome(Hashtable environment, String jndiName, Class home) throws NamingException {
        // The environment entries, such as the context factory or provider URL, apply to this
        // context only and override the defaults.
        InitialContext initial = new InitialContext(environment);
        Object obj = initial.lookup(jndiName);

        // Narrow the looked-up object to the Home class

        return PortableRemoteObject.narrow(obj, home);
    }

    /**
     * Returns the resource object represented by this logical name.<br>
     *
     * @param name of the resource to retrieve.
     *
     * @return The resource represented by this name.
     *
     * @throws javax.naming.NameNotFoundException if the resource could not be found in the naming system.
     * @throws NamingException                      if there is some problem.
     */

    public static Object lookup(String name) throws NamingException {
        // This works the same as the lookup with an environment, but uses the default settings.
        InitialContext initial = new InitialContext();
        return initial.lookup(name);
    }

    /**
     * Returns the resource object represented by this logical name.<br>
     *
     * @param environment The user-specified environment.
     * @param name        The JNDI name of the resource.
     *
     * @return The resource represented by this name.
     *
     * @throws javax.naming.NameNotFoundException if the resource could not be found in the naming system.
     * @throws NamingException                      if there is some problem.
     */

    @SuppressWarnings("unchecked")
    public static Object lookup(Hashtable environment, String name) throws NamingException {
        InitialContext initial = new InitialContext(environment);
        return initial.lookup(name);
    }

}
