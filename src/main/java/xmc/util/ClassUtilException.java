/*
 * Application exception for failures in class-loading helpers. It adds no state and defers to
 * ApplicationException, which fills in SEVERITY_CRITICAL when no severity is given.
 */
package xmc.util;

import xmc.exception.ApplicationException;

public class ClassUtilException extends ApplicationException {
    public ClassUtilException(int severity, String msg) {
        super(severity, msg);
    }

    public ClassUtilException(String msg) {
        super(msg);
    }

    public ClassUtilException(int severity, String msg,
                              Throwable cause) {
        super(severity, msg, cause);
    }

    public ClassUtilException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
