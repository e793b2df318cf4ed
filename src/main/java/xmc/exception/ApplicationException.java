/*
 * Checked application error that carries a severity for its ExceptionLogger. Constructors given no
 * severity use SEVERITY_CRITICAL, and any cause is passed on so logging can reuse that cause's
 * logger.
 */
package xmc.exception;

public class ApplicationException extends BaseException {
    public ApplicationException(int severity, String msg) {
        super(severity, msg);
    }

    public ApplicationException(String msg) {
        super(ExceptionLogger.SEVERITY_CRITICAL, msg);
    }

    public ApplicationException(int severity, String msg,
                                Throwable cause) {
        super(severity, msg, cause);
    }

    public ApplicationException(String msg, Throwable cause) {
        super(ExceptionLogger.SEVERITY_CRITICAL, msg, cause);
    }
}
