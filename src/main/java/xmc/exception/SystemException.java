/*
 * Checked exception for system-level failures built on BaseException. It only chooses the
 * severity, using SEVERITY_CRITICAL when none is given, and passes any cause along for chained
 * logging.
 */
package xmc.exception;

public class SystemException extends BaseException {

    public SystemException(int severity, String msg) {
        super(severity, msg);
    }

    public SystemException(int severity, String msg, Throwable cause) {
        super(severity, msg, cause);
    }

    public SystemException(String msg) {
        super(ExceptionLogger.SEVERITY_CRITICAL, msg);
    }

    public SystemException(String msg, Throwable cause) {
        super(ExceptionLogger.SEVERITY_CRITICAL, msg, cause);
    }
}
