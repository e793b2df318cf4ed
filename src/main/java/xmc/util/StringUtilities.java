package xmc.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class StringUtilities {
    private static final Logger logger = Logger.getLogger(StringUtilities.class);
    private StringUtilities() {}

    /**
     * True as soon as any character of text occurs in characters; empty text gives false.
     */
    public static boolean containsOneOf(String text, String characters) {
        for (int i= 0; i<text.length(); i++)
            if (characters.indexOf(text.charAt(i)) >= 0)
                return true;
        return false;
    }

    /**
     * With no dot the input comes back unchanged, so "README" is its own extension.
     */
    public static String getExtension(String aFileName) {
        int dotIndex = aFileName.lastIndexOf(".");
        if (dotIndex != -1) {
            aFileName = aFileName.substring(dotIndex + 1);
        }
        
        return aFileName;
    }
    
    public static String getExtensionLessFileName(String aFilePath) {
        aFilePath = removePathPrefix(aFilePath);
        int dotIndex = aFilePath.lastIndexOf(".");
        // A dot at index 0 is kept, so ".profile" stays whole instead of becoming empty.
        if (dotIndex > 0) {
            aFilePath = aFilePath.substring(0, dotIndex);
        }
        LogUtil.debug(logger, "getExtensionLessFileName: {0}", aFilePath);
        return aFilePath;
    }

    public static final String LIMITED_SUFFIX = "...";
    public static String getExtensionLessLimitedFileName(String filePath,
            int limit) {
        String extensionLess = getExtensionLessFileName(filePath);
        if(extensionLess.length() > limit) {
            // Truncates to limit-3 characters plus the ellipsis, so "reportfile" with limit 7
            // becomes "repo...". A limit below 3 gives a negative end index and throws.
            extensionLess = extensionLess.substring(0,limit - LIMITED_SUFFIX.length()) + LIMITED_SUFFIX;
        }
        return extensionLess;
    }
    
    /**
     * Removes the path prefix from an aResourcePath
     * 
     * @param aResourcePath
     */
    public static String removePathPrefix(String aResourcePath) {
        // With no slash, lastIndexOf returns -1 and the whole string is returned; a trailing slash
        // yields "".
        return aResourcePath.substring(aResourcePath.lastIndexOf("/") + 1);
    }
    
    /**
     * @param aStrings
     * @return String with each array segment delimited by a comma.
     */
    public static String getCommaDelimList(String[] aStrings) {
        StringBuffer sb = new StringBuffer();

        if (aStrings != null) {
            for (int i = 0; i < aStrings.length; i++) {
                sb.append(aStrings[i]);
                if (i < aStrings.length - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * @param aStringsArray
     * @param aDelim
     * @return String containing each string element in the array delimited by aDelim
     */
    public static String getDelimString(String[] aStringsArray, String aDelim) {
        StringBuffer sb = new StringBuffer();

        // An empty or null delimiter yields "" even when elements are present.
        if (aStringsArray != null && aStringsArray.length > 0
                && aDelim != null && !aDelim.equals("")) {
            for (int i = 0; i < aStringsArray.length; i++) {
                sb.append(aStringsArray[i]);
                if (i < aStringsArray.length - 1) {
                    sb.append(aDelim);
                }
            }
        }
        return sb.toString();
    }

    /**
     * @param aStringsList
     * @param aDelim
     * @return String containing each string element in the list delimited by aDelim
     */
    public static String getDelimString(List<String> aStringsList, String aDelim) {
        StringBuffer sb = new StringBuffer();

        if (aStringsList != null && aStringsList.size() > 0
                && aDelim != null && !aDelim.equals("")) {
            for (int i = 0; i < aStringsList.size(); i++) {
                sb.append(aStringsList.get(i));
                if (i < aStringsList.size() - 1) {
                    sb.append(aDelim);
                }
            }
        }
        return sb.toString();
    }
    
    /**
     * @param aArray
     * @return a new List containing the elements of aArray.
     */
    public static List<String> getListFromArray(String[] aArray) {
        List<String> toReturn = new ArrayList<String>();
        if (aArray != null) {
            for (String aString : aArray) {
                toReturn.add(aString);
            }
        }
        return toReturn;
    }


    /**
     * @param aString
     * @param aDelim
     * @return list of strings created by tokenizing aString using aDelim as dividers
     */
    public static List<String> getListFromString(String aString, String aDelim) {
        List<String> toReturn = new ArrayList<String>();
        if (aString != null && aDelim != null) {
            // StringTokenizer treats each character of aDelim as a separator and skips empty
            // tokens, so "a,,b" gives two tokens.
            StringTokenizer st = new StringTokenizer(aString, aDelim);
            while (st.hasMoreTokens()) {
                toReturn.add(st.nextToken());
            }
        }
        return toReturn;
    }


    /**
     * @param aString
     * @param aDelim
     * @return array of strings created by tokenizing aString using aDelim as dividers
     */
    public static String[] getArrayFromString(String aString, String aDelim) {
        String[] toReturn = null;
        if (aString != null && aDelim != null) {
            StringTokenizer st = new StringTokenizer(aString, aDelim);
            // countTokens sizes the array exactly, so every slot is filled; null input returns
            // null, not an empty array.
            toReturn = new String[st.countTokens()];
            int pos = 0;
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                LogUtil.debug(logger, "token: {0}" , token);
                toReturn[pos] = token;
                pos++;
            }
        }
        return toReturn;
    }


    /**
     * @param aString
     * @param aDelim
     * @return SortedSet of strings created by tokenizing aString using aDelim as dividers
     */
    public static TreeSet getSetFromString(String aString, String aDelim) {
        TreeSet toReturn = new TreeSet();
        if (aString != null && aDelim != null) {
            StringTokenizer st = new StringTokenizer(aString, aDelim);
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                // Trimming before adding means " a" and "a" collapse into one entry.
                toReturn.add(token.trim());
            }
        }
        return toReturn;
    }

    /**
     * @param aArray
     * @return a new Set containing the elements of aArray.
     */
    public static TreeSet getSetFromArray(String[] aArray) {
        TreeSet toReturn = new TreeSet();
        if (aArray != null) {
            for (String aString : aArray) {
                toReturn.add(aString);
            }
        }
        return toReturn;
    }
    
    /**
     * Convert the set to a string with aDelim between each element
     * @param aSet
     * @param aDelim
     */
    public static String getStringFromSet(TreeSet aSet, String aDelim) {
        StringBuffer sb = new StringBuffer();
        // toArray runs before the null check, so a null set throws here rather than returning "".
        Object[] setArray = aSet.toArray();
        
        if (aSet != null && aDelim != null) {
            for (int i = 0; i < setArray.length; i++) {
                // Every element must be a String or the cast throws.
                sb.append((String) setArray[i]);
                if (i < setArray.length  - 1) {
                    sb.append(aDelim);
                }
            }
        }
        return sb.toString();
    }
    
    /**
     * Take the given string, convert it to a TreeSet, thus ensuring it's 
     * distinct and ordered.  Then convert the set back to a string
     * 
     * @param aString
     * @param aDelim
     */
    public static String getDistinctAndOrderedString(String aString, String aDelim) {
        // Sorted order is the natural String order, which puts uppercase before lowercase.
        return getStringFromSet(StringUtilities.getSetFromString(aString, aDelim),
                aDelim);
    }
    
    /**
     * Take the input string, decompose it into a set of tokens using delim as
     * a delimiter.  Return the tokens as a String, truncating any individual token whose
     * length exceeds maxChars, and delimit the tokens in the output using delim
     * 
     * 
     * @param input
     * @param delim
     * @param maxChars
     */
    public static String limitTokenChars(String input, String delim, int maxChars) {
        logger.debug("limiting token characters");
        String output = "";
        // Tokens are trimmed and deduplicated by the set, so the output is sorted and distinct,
        // not in input order.
        TreeSet tokens = getSetFromString(input, delim);
        if (tokens != null && tokens.size() > 0) {
            int tokensSize = tokens.size();
            for (int i = 0; i < tokensSize; i++) {
                // Taking and removing first() on each pass walks the set in ascending order and
                // empties it.
                Object token = tokens.first();
                String tokenString = (String) token;
                tokens.remove(token);
                LogUtil.debug(logger,"orig: {0}", tokenString);
                if (tokenString.length() > maxChars) {
                    tokenString = tokenString.substring(0, maxChars);
                    LogUtil.debug(logger,"limiting token: {0}", tokenString);
                }
                // Truncation happens after deduplication, so two tokens sharing their first
                // maxChars characters both appear in the output.
                output += tokenString;
                if (i < tokensSize - 1) {
                    output += delim;
                }
            }
        }
        return output;

    }


}
