/*
 * Contract for objects that check their own state, throwing ValidationException when invalid.
 */
package xmc.util.xml;

public interface SimpleValidation
{
	void validateThis() throws ValidationException;
}
