/*
 * Fills the Game section with one value per heading row, in the same order as the headings, and
 * puts a screenshot panel in the next column beside them.
 */
package ca.renronor.maws.gui;

import ca.renronor.mame.model.Game;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class GamePanel extends BorderedPanel {
	private static final String [] headings = { "Title:", "Set name:", "Manufacturer:", "Year:",
		"Genre:", "Category:", "Driver Status:", "Driver Source:"};
	public GamePanel(Game game) {
		super(game,"Game",headings);
	}

	@Override
	void addContent(Game game, GridBagConstraints c) {
		add(new JLabel(game.getDescription()),c); // title
		c.gridy++;
		add(new JLabel(game.getName()),c); // set name
		c.gridy++;
		add(new HyperLabel(game.getManufacturer(),"manufacturer"),c); // manufacturer
		c.gridy++;
		add(new HyperLabel(game.getYear(),"year"),c); // year
		c.gridy++;
		add(new HyperLabel(game.getGenre(),"genre"),c); // genre
		c.gridy++;
		add(new HyperLabel(game.getCategory(),"category"),c); // category
		// The row advances even when there is no driver status, so the source file still lines up
		// with its own heading.
		c.gridy++;
		if (game.getDriver() != null && game.getDriver().getStatus() != null) {
			add(new JLabel(game.getDriver().getStatus().name()),c); // driver status
		}
		c.gridy++;
		add(new HyperLabel(game.getSourcefile(),"sourcefile"),c); // sourcefile
		// The image sits in the next column, spanning all the heading rows from the top.
		c.gridx++;
		c.gridy=0;
		c.gridheight = headings.length;
		c.weightx=0;
		// fill NONE keeps the image panel at its own size instead of stretching it over the rows
		// it spans.
		c.fill = GridBagConstraints.NONE;
		JPanel iconPanel = new ImgScrollPanel(game.getName());
		add(iconPanel,c);
	}
}
