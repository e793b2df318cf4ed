package xmc.util;

import java.util.regex.Pattern;

/**
 * CSV also strips spaces around each comma, so "a , b,c" splits to "a", "b", "c". PATHS uses the
 * platform path separator, read once when the class loads.
 */
public class RegexUtils {

    // -----------------------------------------------------------------------------------------------
    //                                              Constants
    // -----------------------------------------------------------------------------------------------

    // For splitting a CSV into a list of discrete elements

    public static final Pattern CSV = Pattern.compile("\\s*,\\s*");

    // Split a path list, on the appropriate OS, into parts

    public static final Pattern PATHS = Pattern.compile(System.getProperty("path.separator"));

}
