/*
 * Toggles a combo box between its collapsed form and an expanded multi-selection list built on the
 * same model. Unlike MagicButton, it reuses the original combo on collapse and does not touch
 * layout constraints. Both views go at index 0 of the combo's parent. Expanding adds a
 * HighlightListener, which gets the label and both fonts, to the list. Collapsing finds the scroll
 * pane as the first child of this button's grandparent. So the button must sit in a container
 * nested directly inside the one that holds the combo at position 0.
 */
package ca.renronor.maws.gui;

import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

class MagicButton2 extends JButton {
    /**
     * Both icons load from classpath resources, and the icon object in use tells which state the
     * button is in.
     */
    private static final ImageIcon downIcon =
            new ImageIcon(Maws2.class.getResource("/toolbarButtonGraphics/navigation/Down16.gif"), "\\/");
    private static final ImageIcon upIcon =
            new ImageIcon(Maws2.class.getResource("/toolbarButtonGraphics/navigation/Up16.gif"), "/\\");
    private static final String defaultTooltip = "Press to expand.  This will also allow multiple " +
            "selection when ctl/shift/cmd is pressed.";

    MagicButton2(final JLabel label, final JComboBox target, final Font stdFont,
                 final Font boldFont) {
        setIcon(downIcon);
        target.setToolTipText(defaultTooltip);
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                if (MagicButton2.this.getIcon() == downIcon) {
                    Container parent = target.getParent();
                    parent.remove(target);
                    ComboBoxModel mdl = target.getModel();
                    JList list = new JList(mdl);
                    list.setToolTipText("Hold CTRL/Shift/Cmd to select more than one item");
                    // Shows at most twelve rows, fewer when the model is shorter.
                    list.setVisibleRowCount(Math.min(12, mdl.getSize()));
                    list.setName(target.getName());
                    list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                    list.setSelectedValue(mdl.getSelectedItem(), true);
                    list.addListSelectionListener(new HighlightListener(label, stdFont, boldFont));
                    parent.add(new JScrollPane(list), 0);
                    Maws2.frame.validate();
                    MagicButton2.this.setIcon(upIcon);
                    MagicButton2.this.setToolTipText("Press to shrink.  Doing so will allow only a " +
                            "single selection, however.");
                } else {
                    Container parent = MagicButton2.this.getParent().getParent();
                    JScrollPane sp = (JScrollPane) parent.getComponent(0);
                    JList list = (JList) sp.getViewport().getView();
                    parent.remove(sp);
                    // The combo keeps only the list's smallest selected index, even when several
                    // rows were selected.
                    target.setSelectedIndex(list.getSelectedIndex());
                    parent.add(target, 0);
                    Maws2.frame.validate();
                    MagicButton2.this.setIcon(downIcon);
                    MagicButton2.this.setToolTipText(defaultTooltip);
                }
            }
        });
    }
}
