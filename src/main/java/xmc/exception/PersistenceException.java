package xmc.exception;

/**
 * Persistence-layer failure; severity-less constructors default to critical.
 */
public class PersistenceException extends ApplicationException {
    public PersistenceException(int i, String s) {
        super(i, s);
    }

    public PersistenceException(String s) {
        super(s);
    }

    public PersistenceException(int i, String s, Throwable throwable) {
        super(i, s, throwable);
    }

    public PersistenceException(String s, Throwable throwable) {
        super(s, throwable);
    }
}
