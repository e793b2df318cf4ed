/*
 * Both constructors only forward a message and an optional cause to BaseRuntimeException, so
 * callers need not declare it.
 */
package xmc.util.xml;

import xmc.exception.BaseRuntimeException;

/**
 * Unchecked exception signalling a validation failure.
 */
public class RuntimeValidationException extends BaseRuntimeException
{
	public RuntimeValidationException(String s)
	{
		super(s);
	}

	public RuntimeValidationException(String s, Throwable cause)
	{
		super(s, cause);
	}
}
