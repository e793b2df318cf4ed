/*
 * Marks a search control's caption label as active, in bold red, when the control holds a real
 * criterion, and as idle, in standard blue, when it is empty or set to ANY. One instance can
 * listen to combo box actions, list selection changes, key releases in a text field and document
 * edits, and each handler re-reads the control's current state rather than tracking changes.
 */
package ca.renronor.maws.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

class HighlightListener implements ActionListener, ListSelectionListener, KeyListener, DocumentListener {
	private final JLabel label;
	private final Font stdFont;
	private final Font boldFont;

	HighlightListener(JLabel label, Font stdFont, Font boldFont) {
		this.label = label;
		this.stdFont = stdFont;
		this.boldFont = boldFont;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src instanceof JComboBox) {
			// The selected item must not be null here, since equals is called on it.
			if (((JComboBox)src).getSelectedItem().equals(DeluxeSearchPanel.ANY)) {
				label.setForeground(Color.BLUE);
				label.setFont(stdFont);
			} else {
				label.setForeground(Color.RED);
				label.setFont(boldFont);
			}
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		Object src = e.getSource();
		if (src instanceof JList) {
			Object [] selectedValues = ((JList)src).getSelectedValues();
			// Active when more than one value is selected or the single selected value is not ANY;
			// an empty selection counts as idle.
			if ( selectedValues != null && (selectedValues.length > 1 || (selectedValues.length == 1 && !(selectedValues[0].equals(DeluxeSearchPanel.ANY))))) {
				label.setForeground(Color.RED);
				label.setFont(boldFont);
			} else {
				label.setForeground(Color.BLUE);
				label.setFont(stdFont);
			}
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Assumes the event source is a JTextField; text of only whitespace counts as empty.
		String txt = ((JTextField)e.getSource()).getText();
		if (txt != null && txt.trim().length() > 0) {
			label.setForeground(Color.RED);
			label.setFont(boldFont);
		} else {
			label.setForeground(Color.BLUE);
			label.setFont(stdFont);
		}
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		Document doc = e.getDocument();
		try {
			// Reads the whole document on every event; a BadLocationException leaves the label as
			// it was.
			if (doc.getLength() > 0 && doc.getText(0, doc.getLength()).trim().length() > 0) {
				label.setForeground(Color.RED);
				label.setFont(boldFont);
			} else {
				label.setForeground(Color.BLUE);
				label.setFont(stdFont);
			}
		} catch (BadLocationException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		// Removals and attribute changes use the same whole-document check.
		insertUpdate(e);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		insertUpdate(e);
	}
}
