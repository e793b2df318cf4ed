/*
 * Shows a modal dialog over the main frame with two rows of small colour swatches. The top row
 * holds each entry of colours in order, and the swatch below each one shows its RGB inverse. The
 * dialog is built, sized and made visible inside the constructor.
 */
package ca.renronor.maws.gui.config;

import ca.renronor.maws.gui.Maws2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ColourDialog extends JDialog {
    /**
     * The array order sets the left-to-right order of swatches in both rows.
     */
    Color[] colours = {Color.black, Color.blue, new Color(0x8b4513), Color.cyan, Color.green, new Color(0x32cd32), Color.magenta,
            Color.orange, new Color(0x800080), Color.red, new Color(0x8a2be2), Color.white, Color.yellow};

    public ColourDialog() {
        super(Maws2.frame, "MAWLER Colours", true);
        JPanel jp = new JPanel();
        jp.setLayout(new BoxLayout(jp, BoxLayout.Y_AXIS));
        {
        JPanel colourRow = new JPanel();
        JPanel inverseRow = new JPanel();
        Clr next;
        for (Color c : colours) {
            next = new Clr("...");
            colourRow.add(next);
            next.setBackground(c);
            next = new Clr("...");
            inverseRow.add(next);
            // The inverse is 0xffffff minus the low 24 RGB bits, with alpha dropped; e.g. 0x8b4513
            // becomes 0x74baec, and black becomes white.
            next.setBackground(new Color(0xffffff - (c.getRGB() & 0xffffff)));
        }
        jp.add(colourRow);
        jp.add(inverseRow);
        }
        add(jp, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(Maws2.frame);
        setVisible(true);
    }

    /**
     * A fixed 20 by 20 preferred size makes each swatch a small square in its row.
     */
    private static class Clr extends JPanel {
        private Clr(String text) {
        }

        @Override
        public Dimension getPreferredSize() {
            return new Dimension(20, 20);
        }
    }
}
