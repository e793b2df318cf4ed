package xmc.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * General utility class.
 */
public final class StringUtility {

    private StringUtility() {}
    
    public static interface Callback {
        String invoke( String parameterName );
    }

    private static final Pattern emailPattern = Pattern.compile("^[A-Z0-9._%-]+@[A-Z0-9.-]+\\.(?:[A-Z]{2,3}|info|name|aero|jobs|museum)$", Pattern.CASE_INSENSITIVE);

    public static String attributeName(String accessorMethodName) {
        if (accessorMethodName.startsWith("get")) {
            return asPropertyName(accessorMethodName.substring(3));
        } else if (accessorMethodName.startsWith("is")) {
            // boolean accessors use the "is" prefix
            return asPropertyName(accessorMethodName.substring(2));
        } else if (accessorMethodName.startsWith("set")) {
            return asPropertyName(accessorMethodName.substring(3));
        } else
            return asPropertyName(accessorMethodName);
    }


    public static String asPropertyName(String name) {
        if (name == null)
            return null;
        name = name.trim();
        if (name.length() < 1)
            return name;
        // Only the first character is lowered, so "URL" becomes "uRL".
        return name.substring(0,1).toLowerCase() + (name.length()>1 ? name.substring(1) : "");
    }

    public static String asClassName(String name) {
        if (name == null)
            return null;
        name = name.trim();
        if (name.length() < 1)
            return name;
        boolean upper = true;
        StringBuilder sb = new StringBuilder(name.length() + 5);
        // Separator characters are dropped and start a new capitalized word, so "my-class.name"
        // becomes "MyClassName".
        for (int i=0; i<name.length(); i++) {
            char c = name.charAt(i);
            switch (c) {
                case '_':
                case '-':
                case '.':
                    upper = true;
                    break;
                default:
                    if (upper) {
                        sb.append(Character.toUpperCase(c));
                        upper = false;
                    } else
                        sb.append(c);
            }
        }
        return sb.toString();
    }


    private static final HashSet<String> keywords;
    static {
        keywords = new HashSet<String>();
        keywords.addAll( Arrays.asList("int", "float", "char", "boolean", "extends", "if", "abstract", "new", "default", "package", "interface",
                "assert", "break", "byte", "case", "catch", "class", "const", "continue", "do", "double", "else", "enum", "final", "finally",
                "for", "goto", "implements", "import", "instanceof", "long", "native", "private", "protected", "public", "return", "short",
                "static", "strictfp", "super", "switch", "synchronized", "this", "throw", "throws", "transient", "try", "void", "volatile",
                "while", "true", "false", "null" ));
    }

    /**
     * Returns a property name which allows it to be used in xpath type expressions.
     * @param name
     * @return String
     */
    public static String asSafePropertyName(String name) {
        return asSafeIdentifier(name, true);
    }

    /**
     * Return a "safe" version of the name for use as a java identifier (property, class, package), or null
     * if the name is null, contains a colon or starts with "xmlns"
     * @param name the input name to sanitise
     * @param asProperty TRUE for property name (initial lc), FALSE for class/pkg (initial uc), NULL for no change
     * @return safe version of the name
     */
    public static String asSafeIdentifier(String name, Boolean asProperty) {
        // Names with a colon or an "xmlns" prefix have no identifier form and give null.
        if (name == null || name.indexOf(':') >= 0 || name.startsWith("xmlns"))
            return null;

        if (name.length() < 1)
            return name;
        StringBuilder result = new StringBuilder(name.length() + 2);

        char c0 = name.charAt(0);
        int start = 0;
        // A leading digit keeps its case and gets an underscore prefix, so "1abc" becomes "_1abc"
        // whatever asProperty says.
        if (Character.isDigit(c0)) {
            // identifiers cannot start with a digit
            result.append('_').append(c0);
            start = 1;
        } else if (asProperty != null) {
            if (asProperty) {
                result.append(Character.toLowerCase(c0));
            } else
                result.append(Character.toUpperCase(c0));
            start = 1;
        }

        for (int i = start; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c=='-') {
                // The character after '-' is uppercased and skipped, so "my-name" becomes
                // "myName"; a trailing '-' is dropped.
                result.append(name.substring(i+1, Math.min(i+2, name.length())).toUpperCase());
                ++i;
            } else if (!Character.isWhitespace(c))
                result.append(c);
        }

        String response = result.toString();

        // escape the keyword so it can be used as identifier
        if (keywords.contains(response))
            return "_" + response;

        return response;
    }


    /**
     * Return the plural form of the given accessor
     * @param accessorName the name (may be singular or camel case: "myName" --> "myNames")
     * @return the plural version
     */
    public static String pluralize(String accessorName) {
        // Words ending in 's' are taken as already plural, so "status" stays "status".
        if (accessorName.endsWith("s"))
            return accessorName;
        if (accessorName.endsWith("y"))
            return accessorName.substring(0, accessorName.length()-1) + "ies";
        return accessorName + "s";
    }

    /**
     * Create a method name by catenating the prefix with the propertyName and capitalizing the first letter of the latter.
     * @param prefix the method prefix, ie. get, is, has, set, add, delete
     * @param propertyName name of the property (or its singular version)
     * @return method name
     */
    public static String createMethodName(String prefix, String propertyName) {
        // propertyName must have at least one character or substring throws.
        return prefix + propertyName.substring(0,1).toUpperCase() + propertyName.substring(1);
    }

    public static boolean isOneOf(String pattern, String ... list) {
        for (String s : list)
            if (pattern.equals(s))
                return true;
        return false;
    }

    public static String before(String text, String pattern) {
        int i = text.indexOf(pattern);
        // A match in the last position counts as no match, so the text comes back whole. With a
        // pattern longer than one character, after() and afterLast() keep everything from the
        // second pattern character on.
        if (i<0 || i>=text.length()-1)
            return text;
        return text.substring(0, i);
    }

    public static String beforeLast(String text, String pattern) {
        int i = text.lastIndexOf(pattern);
        if (i<0 || i>=text.length()-1)
            return text;
        return text.substring(0, i);
    }

    public static String after(String text, String pattern) {
        int i = text.indexOf(pattern);
        if (i<0 || i>=text.length()-1)
            return text;
        return text.substring(i+1);
    }

    public static String afterLast(String text, String pattern) {
        int i = text.lastIndexOf(pattern);
        if (i<0 || i>=text.length()-1) // no pattern found or it's the last character
            return text;
        return text.substring(i+1);
    }

    public static String format( String pattern, Map<String,String> translations ) {
        for (String key : translations.keySet()) {
            String value = translations.get(key);
            // Keys and values are both taken as literal text.
            pattern = pattern.replace("{"+key+"}", value);
        }
        return pattern;
    }

    /**
     * Return a formatted text by invoking callback on itself for each parameter
     * @param pattern the formatted text which can contain parameters
     * @param callback the callback which is called for each parameter with its name
     * @return the pattern with parameters substituted by their translation
     */
    public static String format( String pattern, Callback callback ) {
        StringBuilder result = new StringBuilder(pattern.length());
        int index = 0, start, end;
        while (index < pattern.length()) {
            start = pattern.indexOf('{', index);
            if (start < 0)
                break;
            // A '{' without a later '}' throws; a '}' without '{' is copied literally.
            end = pattern.indexOf('}', start+1);
            if (end < 0)
                throw new IllegalArgumentException("The pattern has mismatched brackets");
            String name = pattern.substring(start+1, end);
            // Each occurrence calls the callback again, even for a repeated name, so a counting
            // callback gives different values.
            String replacement = callback.invoke(name);

            if (start > index)
                result.append( pattern.substring(index, start) );
            result.append( replacement );

            index = end + 1;
        }

        // If no parameter was found the pattern is returned as-is, skipping the builder copy.
        if (index == 0)
            return pattern;
        if (index < pattern.length())
            result.append( pattern.substring(index) );

        return result.toString();
    }

    public static boolean isValidEmail(String email) {
        return emailPattern.matcher(email).matches();

    }
    
    public static String asJavaDoc(String text, int maxWidth, String indent) {
        text = text.trim();
        StringBuilder sb = new StringBuilder(text.length() + 10);
        sb.append(indent).append("/**\n");
        indent += " * ";

        // Tabs count as four columns when measuring the prefix width.
        int indentLen = indent.replaceAll("\t", "    ").length();

        while (true) {
            int eol = text.indexOf('\n');
            String str = null;
            if (eol >= 0) {
                str = text.substring(0, eol);
                text = text.substring(eol+1);
            } else if (text.length() + indentLen > maxWidth) {
                // line is longer than maxWidth, so we need to break at a whitespace
               str = splitLine(text, maxWidth - indentLen);
               // The next line starts after the space it was split at.
               text = text.substring(str.length()).replaceFirst("^ +", "");
            }

            if (str == null)
                break;

            sb.append(indent).append(str).append("\n");
        }

        if (text.length() > 0)
            sb.append(indent).append(text.trim()).append("\n");
        sb.append(indent.substring(0, indent.length()-1)).append("/\n");

        return sb.toString();
    }

    public static String splitLine(String text, int maxChars) {
        // Searches backwards from maxChars for the last space at or before that width.
        int i = text.lastIndexOf(' ', maxChars);
        if (i >= 0)
            return text.substring(0, i);
        else
            return text.trim();
    }
    
    public static void main(String[] args) {
        String[] pats = new String[] { "asdf\\{HA\\} lala {ha}", "\\{HA\\} lala {ha}", "simple text", "{ha}", "ha{ha}ha" };
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("HA", "FOOK");
        map.put("ha", "flock");
        for( String pat : pats) {
            System.out.println( "--------------------------");
            System.out.println( "-- '"+pat + "' --" );
            String res = StringUtility.format(pat, map);
            System.out.println( "1) '" + res + "'");
            res = StringUtility.format(pat,  new Callback() { int i =1; public String invoke(String parameterName) { return "bar" + i++; }});
            System.out.println( "2) '" + res + "'");
            System.out.println( "--------------------------");
        }
    }
}
