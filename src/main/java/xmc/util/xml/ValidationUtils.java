/*
 * Static checks that throw ValidationException when a required string is null or empty, an object
 * is null, a list or map is null or empty, or a group of strings lacks exactly one non-empty
 * member. Each method returns normally when its condition holds.
 */
package xmc.util.xml;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static methods to check values for a given condition and throw
 * ValidationExceptions if the test fails.
 */
public class ValidationUtils {
	
	/**
	 * The private constructor keeps the class from being instantiated.
	 */
	private ValidationUtils() {
	}
	
	public static void validateProperty(String propertyName, String propertyValue)
		throws ValidationException {
		// An empty string counts as not set, whereas the Object overload accepts any non-null
		// value.
		if (propertyValue != null && propertyValue.length() >= 1)
			return;
		throw new ValidationException("Required property '" + propertyName + "' not set");		
	}
	
	public static void validateProperty(String propertyName, Object propertyValue)
		throws ValidationException {
		if (propertyValue != null)
			return;
		throw new ValidationException("Required property '" + propertyName + "' not set");
	}

	public static void validateCollection(String propertyName, ArrayList collection)
		throws ValidationException {
		if (collection != null && collection.size() >= 1)
			return;
		throw new ValidationException("Required collection '" + propertyName + "' is empty or null");
	}

	public static void validateCollection(String propertyName, HashMap collection)
		throws ValidationException {
		if (collection != null && collection.size() >= 1)
			return;
		throw new ValidationException("Required collection '" + propertyName + "' is empty or null");
	}

	// Throws an exception unless exactly one of the supplied properties is set
	public static void validateExactlyOneOf(String ... propertyValues)
		throws ValidationException {
		// The flag is set by the first non-empty value, and a second one throws at once. For ("a",
		// null, "b") the exception comes at "b". With no arguments, the message reports 0 choices.
		boolean valid = false;
		for (String val : propertyValues) {
			if (val != null && val.length() > 0) {
				if (valid)
					throw new ValidationException("More than one of set of mutually exclusive properties have been set.");
				valid = true;
			}
		}
		if (!valid)
			throw new ValidationException("A required property, from a set of " + propertyValues.length + " choices, was not set.");
	}
}
