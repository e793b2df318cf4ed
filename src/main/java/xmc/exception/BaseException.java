/*
 * Checked exception base that builds an ExceptionLogger in each constructor, so every instance
 * carries its severity and can log itself. The log methods forward to that logger, which prefers a
 * custom cause's log4j logger.
 */
package xmc.exception;

import org.apache.log4j.Logger;

public class BaseException extends Exception implements CustomException {
    private ExceptionLogger log;

    public BaseException(int severity, String s) {
        super(s);
        log = new ExceptionLogger(this, severity);
    }

    public BaseException(int severity, String s, Throwable cause) {
        super(s, cause);
        log = new ExceptionLogger(this, severity, cause);
    }

    public Logger getLogger() {
        return log.getLogger();
    }

    public ExceptionLogger logger() {
        return log;
    }

    /**
     * Logs at the severity fixed when this exception was built.
     */
    public void log(String msg) {
        logger().log(msg);
    }

    public void log(int severity, String msg) {
        logger().log(severity, msg);
    }

}
