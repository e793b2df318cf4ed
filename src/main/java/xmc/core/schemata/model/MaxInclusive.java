/*
 * Adds no members to NumericValue; Restriction holds it in its maxInclusive slot.
 */
package xmc.core.schemata.model;

public class MaxInclusive extends NumericValue {

}
