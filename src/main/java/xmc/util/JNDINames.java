package xmc.util;

/**
 * JNDI names used to look up parameter values.
 *
 */

public interface JNDINames {

    // For the file-based setting of initial properties

    public static final String PROPERTIES_XML_FILENAME = "java:comp/env/properties-file";

}
