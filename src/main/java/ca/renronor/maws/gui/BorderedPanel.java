/*
 * Provides a titled, raised-bevel GridBagLayout panel that puts each heading in its own row of
 * column 0. It then hands the same constraints object, reset to row 0 of column 1, to the
 * subclass's addContent. Subclasses add one value per heading and advance gridy once per row so
 * that values line up with their headings.
 */
package ca.renronor.maws.gui;

import ca.renronor.mame.model.Game;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public abstract class BorderedPanel extends JPanel {
  public BorderedPanel(Game game, String name, String[] headings) {
    super(new GridBagLayout(), true);
    // setup border
    setBorder(BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(), name, TitledBorder.LEFT,
        TitledBorder.TOP));
    // Starts at cell (0,0) with no fill, so headings keep their natural size.
    GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.FIRST_LINE_START,
        GridBagConstraints.NONE, new Insets(2, 4, 3, 8), 0, 0);
    // add headings
    if (headings != null && headings.length > 0) {
      // add small labels
      for (int i = 0; i < headings.length; i++) {
        JLabel lbl = new JLabel(headings[i]);
        lbl.setAlignmentX(LEFT_ALIGNMENT);
        add(lbl, c);
        c.gridy++;
      }
      // reset constraints to right side
      c.gridy = 0;
      c.gridx++;
      c.weightx = 1.0d;
      c.fill = GridBagConstraints.HORIZONTAL;
    }
    // add contents
    addContent(game, c);
  }

  /**
   * Runs inside the superclass constructor, before any subclass instance fields are initialised,
   * so it may only use its arguments and static state.
   */
  abstract void addContent(Game game, GridBagConstraints c);
}
