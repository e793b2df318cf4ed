package xmc.util;

import xmc.exception.ApplicationException;

/**
 * Something bad just happened while trying to reload some properties and the state of the world did not allow us to
 * recover.<br>
 *
 */

public class ReloadableFileException extends ApplicationException {

    /**
     * Severity and message pass unchanged to ApplicationException.
     */
    public ReloadableFileException(int severity, String msg) {
        super(severity, msg);
    }

    /**
     * This form also keeps the cause.
     */
    public ReloadableFileException(int severity, String msg, Throwable cause) {
        super(severity, msg, cause);
    }

}
