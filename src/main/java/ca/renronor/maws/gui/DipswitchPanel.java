/*
 * Lists a game's dip switches in a bordered panel: each switch name is a search link, with its
 * possible settings stacked in the next column and the default setting shown in magenta.
 */
package ca.renronor.maws.gui;

import ca.renronor.mame.model.Dipswitch;
import ca.renronor.mame.model.Dipvalue;
import ca.renronor.mame.model.Game;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;

@SuppressWarnings("serial")
public class DipswitchPanel extends BorderedPanel {
	public DipswitchPanel(Game game) {
		super(game,"Dip Switches",null);
	}

	@Override
	protected void addContent(Game game, GridBagConstraints c) {
		List<Dipswitch> dips = game.getDipswitchs();
		for (Iterator<Dipswitch> ids = dips.iterator(); ids.hasNext();) {
			Dipswitch dip = ids.next();
			add(new HyperLabel(dip.getName(),"dipswitch.name"),c);
			List<Dipvalue> vals = dip.getDipvalues();
			// Values go one per row in column 1, starting on the name's row; the name cell stays
			// at weightx 0 so column 1 takes the extra width.
			c.gridx++;
			c.weightx = 1;
			for (Iterator<Dipvalue> iv = vals.iterator(); iv.hasNext();) {
				Dipvalue val = iv.next();
				JLabel lbl = new JLabel(val.getName());
				add(lbl,c);
				if (val.getDefault().equals(Dipvalue.DefaultEnum.yes)) {
					lbl.setForeground(Color.MAGENTA);
				}
				c.gridy++;
			}
			// Back to column 0 for the next switch, whose name lands on the row after this
			// switch's last value.
			c.gridx = 0;
			c.weightx = 0;
		}
	}
}
