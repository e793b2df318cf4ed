/*
 * A blue label that runs a search on its path and value when clicked, or, with Control held,
 * passes the pair to the main frame to add to the current criteria.
 */
package ca.renronor.maws.gui;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

@SuppressWarnings("serial")
public class HyperLabel extends JLabel implements MouseListener {

	private final String path;
	private final String searchValue;

	/**
	 * The order is display text, then search value, then path; the two-argument form searches on
	 * the shown text.
	 */
	public HyperLabel(String text, String searchValue, String path) {
		super(text);
		this.path = path;
		this.searchValue = searchValue;
		setForeground(Color.blue);
		addMouseListener(this);
		setToolTipText("Click to search for all games that match this element.  <CTRL>-Click to add this to search criteria.");
	}
	public HyperLabel(String text, String path) {
		this(text,text,path);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.isControlDown()) {
			Maws2.frame.addCriteria(path,searchValue,true);
		} else {
			DeluxeSearchPanel.showSimpleSearch(path, searchValue);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
}
