package ca.renronor.maws.gui;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

@SuppressWarnings("serial")
class HelperPanel extends JPanel {
	Dimension d;

	HelperPanel(LayoutManager layout) {
		super(layout);
	}

	// the preferred size is computed once and then kept
	@Override
	public Dimension getPreferredSize() {
		// Later changes to the content do not change the reported size.
		if (d == null) {
		    d = super.getPreferredSize();
		}
		return d;
	}
}
