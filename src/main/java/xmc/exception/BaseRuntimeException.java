/*
 * Unchecked counterpart of BaseException whose ExceptionLogger is always fixed at
 * SEVERITY_CRITICAL, with any cause passed along for logger reuse. It has no log methods of its
 * own, so callers go through logger().
 */
package xmc.exception;

import org.apache.log4j.Logger;

public class BaseRuntimeException extends RuntimeException
        implements CustomException {
    private ExceptionLogger logger;

    public BaseRuntimeException(String s) {
        super(s);
        logger = new ExceptionLogger(this, ExceptionLogger.SEVERITY_CRITICAL);
    }

    public BaseRuntimeException(String s, Throwable cause) {
        super(s, cause);
        logger = new ExceptionLogger(this, ExceptionLogger.SEVERITY_CRITICAL, cause);
    }

    public Logger getLogger() {
        return logger.getLogger();
    }

    public ExceptionLogger logger() {
        return logger;
    }
}
