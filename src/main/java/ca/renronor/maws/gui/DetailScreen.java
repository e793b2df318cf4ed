/*
 * Builds the scrolling detail view for one game, stacking bordered section panels top to bottom,
 * with display beside sound and hardware beside controls in two-column rows. Each section panel
 * receives the same Game and fills itself from it.
 */
package ca.renronor.maws.gui;

import ca.renronor.mame.model.Game;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class DetailScreen extends JPanel {
	public DetailScreen(final Game game) {
		super(new BorderLayout(5,5));
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.PAGE_AXIS));
		
		p.add(new GamePanel(game));
		
		JPanel side = new JPanel(new GridLayout(1,2,8,4));
		side.add(new DisplayPanel(game));
		side.add(new SoundPanel(game));
		p.add(side);
		
		side = new JPanel(new GridLayout(1,2,8,4));
		side.add(new HardwarePanel(game));
		side.add(new ControlsPanel(game));
		p.add(side);

		p.add(new DataPanel(game));
		p.add(new DipswitchPanel(game));
		p.add(new AdditionalPanel(game));
		p.add(Box.createVerticalGlue());
		final JScrollPane scrollPane = new JScrollPane(p,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		add(scrollPane, BorderLayout.CENTER);
		
		// Deferred to the event queue so it runs after the events already pending, leaving the
		// view scrolled to the top once the new content is in place.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				scrollPane.getVerticalScrollBar().setValue(0);
				scrollPane.getVerticalScrollBar().setUnitIncrement(16);
			}
		});
	}
}
