/*
 * Shows a game's colour emulation and palette size beside two fixed headings, then four label and
 * value rows for each display: type, orientation, resolution and refresh rate. Values that can be
 * searched are HyperLabels tagged with their display or driver path.
 */
package ca.renronor.maws.gui;

import ca.renronor.mame.model.Display;
import ca.renronor.mame.model.Driver;
import ca.renronor.mame.model.Game;

import java.awt.GridBagConstraints;
import java.util.List;

import javax.swing.JLabel;

@SuppressWarnings("serial")
public class DisplayPanel extends BorderedPanel {
	private static final String [] headings = { "Colour emulation:", "Palette:"};
	public DisplayPanel(Game game) {
		super(game, "Display",headings);
	}

	@Override
	void addContent(Game game, GridBagConstraints c) {
		// A game without a driver gets a fresh Driver so the getters below have an object to call
		// on; a null colour still shows as an empty label.
		Driver driver = game.getDriver();
		if (game.getDriver() == null) {
			driver = new Driver();
		}
		List<Display> displays = game.getDisplaies();
		
		add(new JLabel(driver.getColor() == null ? "" : driver.getColor().toString()),c);
		c.gridy++;
		add(new HyperLabel(driver.getPalettesize(),"driver.palettesize"),c);
		// Each display's rows follow the current row, with labels at weight 0 in column 0 and
		// values at weight 1 in column 1.
		for (int i=0;i<displays.size();i++) {
			Display display = displays.get(i);
			c.gridy++;
			c.gridx=0;
			c.weightx=0;
			add(new JLabel("Display type:"),c);
			c.gridx++;
			c.weightx = 1;
			add(new HyperLabel(display.getType().toString(),"display.type"),c);
			c.gridx=0;
			c.weightx=0;
			c.gridy++;
			add(new JLabel("Orientation:"),c);
			c.gridx++;
			c.weightx=1;
			add(new HyperLabel(display.getOrientation().toString(),"display.orientation"),c);
			c.gridx=0;
			c.weightx=0;
			c.gridy++;
			add(new JLabel("Resolution:"),c);
			c.gridx++;
			c.weightx=1;
			add(new HyperLabel(display.getResolution(),"display.resolution"),c);
			c.gridx=0;
			c.weightx=0;
			c.gridy++;
			add(new JLabel("Frequency:"),c);
			c.gridx++;
			c.weightx=1;
			add(new HyperLabel(Double.toString(display.getRefresh()),"display.refresh"),c);
		}
	}
}
