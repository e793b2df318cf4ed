/*
 * Lists a game's chips in a titled panel: every CPU first, then every audio chip except the one
 * named Speaker, each with its clock rate formatted by translate. Chip names are search links, and
 * glue at the bottom pushes the rows to the top.
 */
package ca.renronor.maws.gui;

import ca.renronor.mame.model.Chip;
import ca.renronor.mame.model.Game;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public class HardwarePanel extends JPanel {
	public HardwarePanel(Game game) {
		super(new GridBagLayout(),true);
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(),"Hardware",TitledBorder.LEFT,TitledBorder.TOP));
		GridBagConstraints c = new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.FIRST_LINE_START,GridBagConstraints.NONE,new Insets(2,4,3,8),0,0);
		List<Chip> chips = game.getChips();
		
		for (int i = 0; i < chips.size();i++) {
			Chip chip = chips.get(i);
			if (chip.getType() == Chip.TypeEnum.cpu) {
				add(new JLabel("cpu:"), c);
				c.gridx++;
				c.weightx = 1;
				// The label shows the name and clock but searches on the chip name alone; a zero
				// clock shows no rate and is never passed to translate.
				add(new HyperLabel(chip.getName() + (chip.getClock() != 0 ? " @ "+translate(chip.getClock()) : ""),chip.getName(),"cpu"), c);
				c.gridx=0;
				c.gridy++;
				c.weightx = 0;
			}
		}
		for (int i = 0; i < chips.size();i++) {
			Chip chip = chips.get(i);
			if (chip.getType() == Chip.TypeEnum.audio && !chip.getName().equals("Speaker")) {
				add(new JLabel("audio:"), c);
				c.gridx++;
				c.weightx = 1;
				add(new HyperLabel(chip.getName() + (chip.getClock() != 0 ? " @ "+translate(chip.getClock()) : ""),chip.getName(),"audio"), c);
				c.gridx=0;
				c.gridy++;
				c.weightx = 0;
			}
		}
		c.gridx = 0;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 1;
		c.weightx = 1;
		// Spans both columns with all the vertical weight, so the extra height goes below the
		// rows.
		add(Box.createVerticalGlue(), c);
	}

	/**
	 * Unit names indexed by the number of divisions by 1000 made in translate.
	 */
	final static String [] scale = {"Hz","KHz","MHz","GHz","THz","PHz","EHz"};

	/** Formats a clock rate in Hz using the largest fitting unit. */
	public static String translate(int n) {
		int i = 0;
		double d = n;
		// Divides while the value is a whole multiple of 1000 or still at least 1000; for example
		// 3579545 becomes 3.579545MHz and 8000000 becomes 8.0MHz. The input must be non-zero,
		// which the callers here check.
		while (d % 1000 == 0 || d >= 1000) {
			d /= 1000;
			i += 1;
		}
		return Double.toString(d) + scale[i];
	}
}
