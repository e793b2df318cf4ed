package xmc.core.schemagen;

/**
 * A schema could not be read or parsed.
 */
public class ParserException extends Exception {
	/**
	 * Message and cause go to Exception unchanged; cause may be null.
	 */
	public ParserException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
