package ca.renronor.maws.gui;

/**
 * A step in the view history that can be shown again by calling applyView.
 */
public interface HistoricalView {
	void applyView();
}
