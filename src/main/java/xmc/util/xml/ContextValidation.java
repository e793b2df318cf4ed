/*
 * Lets an object check itself against a ValidationContext, failing with ValidationException.
 */
package xmc.util.xml;

public interface ContextValidation
{
    void validateThis(ValidationContext ctx) throws ValidationException;
}
