/*
 * Application exception for persistence failures. It adds no state, and constructors without a
 * severity get SEVERITY_CRITICAL through ApplicationException.
 */
package xmc.exception;

public class PersistenceException extends ApplicationException {
    public PersistenceException(int severity, String msg) {
        super(severity, msg);
    }

    public PersistenceException(String msg) {
        super(msg);
    }

    public PersistenceException(int severity, String msg, Throwable cause) {
        super(severity, msg, cause);
    }

    public PersistenceException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
