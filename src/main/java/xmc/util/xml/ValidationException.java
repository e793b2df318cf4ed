package xmc.util.xml;

import xmc.exception.ApplicationException;

/**
 * A data object failed its own validation; constructors without a severity default to critical.
 */
public class ValidationException extends ApplicationException
{
	/**
	 * The severity is left to ApplicationException.
	 */
	public ValidationException(String msg)
	{
		super(msg);
	}

	public ValidationException(String msg, Throwable cause)
	{
		super(msg, cause);
	}

	/**
	 * Use these forms to report a failure below critical; the severity is passed on unchecked.
	 */
	public ValidationException(int severity, String msg)
	{
		super(severity, msg);
	}

	public ValidationException(int severity, String msg, Throwable cause)
	{
		super(severity, msg, cause);
	}
}
