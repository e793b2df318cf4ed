/*
 * Declares a single reload callback that implementing screens provide.
 */
package ca.renronor.maws.gui;

public interface Reloadable {
	void reload();
}
