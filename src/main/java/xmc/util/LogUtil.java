/*
 * Sends log4j messages at four levels, each with and without a throwable, and builds the text with
 * MessageFormat only after the logger confirms that level is enabled. When a level is off, no
 * message string is formatted.
 */
package xmc.util;

import java.text.MessageFormat;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LogUtil {


    public static void info(Logger log, Throwable t, String messageFormat, Object... params) {
        // The check runs first, so a disabled level costs no formatting. For example, "{0} of {1}"
        // with 3 and 5 yields "3 of 5" only when info is on.
        if (log.isInfoEnabled()) {
            // MessageFormat treats a single quote as an escape, so an apostrophe in the pattern
            // must be doubled or the placeholders after it stay unreplaced.
            String msg = MessageFormat.format(messageFormat, params);
            log.info(msg, t);
        }
    }

    public static void info(Logger log, String messageFormat, Object... params) {
        if (log.isInfoEnabled()) {
            String msg = MessageFormat.format(messageFormat, params);
            log.info(msg);
        }
    }

    public static void debug(Logger log, Throwable t, String messageFormat, Object... params) {
        if (log.isDebugEnabled()) {
            String msg = MessageFormat.format(messageFormat, params);
            log.debug(msg, t);
        }
    }

    public static void debug(Logger log, String messageFormat, Object... params) {
        if (log.isDebugEnabled()) {
            String msg = MessageFormat.format(messageFormat, params);
            log.debug(msg);
        }
    }

    public static void warn(Logger log, Throwable t, String messageFormat, Object... params) {
        // Warn and error test their level through isEnabledFor with the matching Level constant.
        if (log.isEnabledFor(Level.WARN)) {
            String msg = MessageFormat.format(messageFormat, params);
            log.warn(msg, t);
        }
    }

    public static void warn(Logger log, String messageFormat, Object... params) {
        if (log.isEnabledFor(Level.WARN)) {
            String msg = MessageFormat.format(messageFormat, params);
            log.warn(msg);
        }
    }

    public static void error(Logger log, Throwable t, String messageFormat, Object... params) {
        if (log.isEnabledFor(Level.ERROR)) {
            String msg = MessageFormat.format(messageFormat, params);
            log.error(msg, t);
        }
    }

    public static void error(Logger log, String messageFormat, Object... params) {
        if (log.isEnabledFor(Level.ERROR)) {
            String msg = MessageFormat.format(messageFormat, params);
            log.error(msg);
        }
    }

}
