package xmc.util.xml;

/**
 * A ValidationException for absent content; each constructor forwards its message, and its
 * severity and cause when given, to the superclass unchanged.
 */
public class MissingContentException extends ValidationException
{
	/**
	 * @param msg   details concerning the problem that has occurred
	 */
	public MissingContentException(String msg)
	{
		super(msg);
	}

	public MissingContentException(String msg, Throwable cause)
	{
		super(msg, cause);
	}

	/**
	 * Severity is passed through unchecked, so its allowed values are whatever ValidationException
	 * accepts.
	 */
	public MissingContentException(int severity, String msg)
	{
		super(severity, msg);
	}

	public MissingContentException(int severity, String msg, Throwable cause)
	{
		super(severity, msg, cause);
	}
}
