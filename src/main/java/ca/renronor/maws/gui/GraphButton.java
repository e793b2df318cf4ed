/*
 * A button carrying a graph icon, loaded from the classpath when present and otherwise from an
 * image file path relative to the working directory.
 */
package ca.renronor.maws.gui;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;

@SuppressWarnings("serial")
class GraphButton extends JButton {
	GraphButton(JComboBox cb) {
		URL imageURL = Maws2.class.getResource("/images/graph.png");

		if (imageURL == null) {
			setIcon(new ImageIcon("images/chart-16.png"));
		} else {
			setIcon(new ImageIcon(imageURL, "..."));
		}
	}

}
