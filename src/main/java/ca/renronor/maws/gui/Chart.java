/*
 * Declares an empty public class with no members.
 */
package ca.renronor.maws.gui;

@SuppressWarnings("serial")
public class Chart {
}
