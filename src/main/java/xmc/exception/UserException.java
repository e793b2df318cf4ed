/*
 * BaseException for user-caused errors. Both constructors require an explicit severity, and there
 * is no default.
 */
package xmc.exception;

public class UserException extends BaseException {

    public UserException(int severity, String msg) {
        super(severity, msg);
    }

    public UserException(int severity, String msg, Throwable cause) {
        super(severity, msg, cause);
    }
}
