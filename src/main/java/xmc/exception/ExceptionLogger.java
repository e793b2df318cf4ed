/*
 * Per-exception logging helper: each custom exception owns one, which holds the owner, its
 * severity and whether it has been logged. Log calls write at error level, and when the owner's
 * cause is also custom, that cause logs too, so a chain is written down through its causes. The
 * log4j logger is resolved lazily and prefers the cause's logger. On finalization, an exception
 * whose logger was resolved but which was never logged is reported.
 */
package xmc.exception;

import org.apache.log4j.Logger;

public class ExceptionLogger {
    private static final Logger baseLogger = Logger.getLogger(ExceptionLogger.class);

    public static final int SEVERITY_FATAL = 0;
    public static final int SEVERITY_CRITICAL = 1;
    public static final int SEVERITY_HARMFUL = 2;
    public static final int SEVERITY_WARN = 3;
    public static final int SEVERITY_IMPORTANT = 4;
    public static final int SEVERITY_NOTE = 5;
    public static final int SEVERITY_DEBUG = 6;

    private Logger logger;
    private int severity;
    private boolean wasLogged;

    private Exception parent;

    public ExceptionLogger(Exception parent, int severity) {
        this.parent = parent;
        this.severity = severity;
    }


    public ExceptionLogger(Exception parent, int severity, Throwable cause) {
        this(parent, severity);
        // Takes the cause's logger up front, so messages about this exception go to the same
        // category as its cause.
        if (cause instanceof CustomException) {
            logger = ((CustomException) cause).getLogger();
        }
    }

    public void log(String message) {
        log(severity, message);
    }

    public void log(int severity, String message) {
        // Set before writing, so finalize will not report this exception as unlogged.
        wasLogged = true;
        if (parent.getCause() == null)
            getLogger().error(message);
        else {
            getLogger().error(message + ": " + parent.getMessage(),
                parent.getCause());
            // Goes one level down the chain: the custom cause logs with this exception's message,
            // and it repeats the step for its own custom cause.
            if (parent.getCause() instanceof CustomException) {
                getLogger().error("Caused By");
                ((CustomException) parent.getCause()).logger().log(parent.getMessage());
            }
        }
    }

    // Delegates to the logger of the throwable or its direct cause when one exists.
    public static void log(Throwable t, int severity, String message) {
        // The exception itself is custom, so it logs through its own logger at the given severity.
        if (t instanceof CustomException) {
            ((CustomException) t).logger().log(severity, message);
        } else if (t.getCause() instanceof CustomException) {
            // A plain exception that wraps a custom one logs through the wrapped one. The
            // wrapper's class name and message are used as a prefix.
            CustomException e = (CustomException) t.getCause();
            e.logger().log(t.getClass().getName() + ": " + t.getMessage() + ": " + message);
        } else {
            // Neither the exception nor its cause is custom, so the message goes to the shared
            // class logger with the stack trace.
            baseLogger.error(t.getClass().getName() + ": " + t.getMessage() + ": " + message, t);
        }
    }

    public boolean wasLogged() {
        return wasLogged;
    }

    /**
     * Sets the logged flag, which stops finalize from reporting this exception.
     */
    public void unlog() {
        wasLogged = true;
    }

    protected Logger getLogger() {
        // Resolved only once and then cached, so later calls reuse the same logger.
        if (logger == null) {
            Throwable cause = parent.getCause();
            if (cause != null && cause instanceof CustomException) {
                logger = ((CustomException) cause).getLogger();
            } else {
                // Falls back to a logger named after this helper's runtime class.
                logger = Logger.getLogger(getClass());
            }
        }

        return logger;
    }

    protected  void finalize() throws Throwable {
        // Reports only when a logger has been resolved. A helper built without a custom cause that
        // was never asked for its logger stays silent.
        if (logger != null && !wasLogged) {
            logger.error("Unlogged exception:\n", parent);
        }

        super.finalize();
    }
}
