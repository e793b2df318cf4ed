/*
 * Fills a panel titled Sound with the game's driver sound value and its channel count, one per
 * row, to match the two headings.
 */
package ca.renronor.maws.gui;

import ca.renronor.mame.model.Game;

import java.awt.GridBagConstraints;

import javax.swing.Box;
import javax.swing.JLabel;

@SuppressWarnings("serial")
public class SoundPanel extends BorderedPanel {
	
	private static final String headings[] = {
		"Sound emulation:",
		"Channels:",
	};
	
	public SoundPanel(Game game){
		super(game,"Sound", headings);
	}

	/**
	 * Called with c at the first value cell. A missing value leaves its row empty, but gridy still
	 * advances.
	 */
	void addContent(Game game, GridBagConstraints c) {
		
		if( game.getDriver() != null && game.getDriver().getSound() != null ){
			JLabel lbl = new HyperLabel( game.getDriver().getSound().toString(), "driver.sound" );
			lbl.setVerticalAlignment(JLabel.TOP);
			add(lbl,c);
		}
		
		c.gridy++;
		c.fill = GridBagConstraints.HORIZONTAL;
		
		if( game.getSound() != null ){
			JLabel lbl = new HyperLabel( Integer.toString( game.getSound().getChannels() ), "sound.channels");
			lbl.setVerticalAlignment(JLabel.TOP);
			add(lbl,c);
		}
		
		
		// With fill BOTH and both weights at 1, the two-column glue cell is set to stretch into
		// spare space.
		c.gridx = 0;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 1;
		c.weightx = 1;
		add(Box.createVerticalGlue(),c);
	}
	

}
