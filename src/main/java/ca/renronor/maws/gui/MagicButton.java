/*
 * Toggles a combo box between a collapsed single-selection combo and an expanded multi-selection
 * list. Both views share the same ComboBoxModel and take the same grid constraints in the same
 * parent. The icon object in use tells the state: downIcon means collapsed. Expanding removes the
 * combo and adds a scrolling list showing at most twelve rows, with the model's selected item
 * selected. Collapsing removes the scroll pane and adds a new combo built on the model, selecting
 * the list's selected index. Each toggle invalidates the parent and validates the main frame so
 * the swap shows.
 */
package ca.renronor.maws.gui;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

class MagicButton extends JButton {
    private static final ImageIcon downIcon = new ImageIcon("images/arrow-down-16.png", "\\/");
    private static final ImageIcon upIcon = new ImageIcon("images/arrow-up-16.png", "/\\");
    private static final String defaultTooltip = "Press to expand.  This will also allow multiple " +
            "selection when ctl/shift/cmd is pressed.";
    private GridBagConstraints cons;
    private JList list;
    private JComboBox cb;
    private ComboBoxModel model;
    /**
     * Cached on first expand, because cb is set to null while expanded and can no longer supply
     * its parent.
     */
    Container parent;

    MagicButton(final JComboBox target) {
        setIcon(downIcon);
        target.setToolTipText(defaultTooltip);
        // The target must already be added to a container whose layout is MyFancyLayoutManager, or
        // this cast or lookup fails; the constraints are reused for both views.
        cons = ((MyFancyLayoutManager)target.getParent().getLayout()).getConstraints(target);
        cb = target;
        model = target.getModel();
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                if (MagicButton.this.getIcon() == downIcon && MagicButton.this.cb != null) {
                    if (parent == null)
                        parent = MagicButton.this.cb.getParent();
                    parent.remove(MagicButton.this.cb);
                    MagicButton.this.list = new JList(model);
                    MagicButton.this.list.setToolTipText("Hold CTRL/Shift/Cmd to select more than one item");
                    MagicButton.this.list.setName(MagicButton.this.cb.getName());
                    MagicButton.this.list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                    // Rows shown are capped at twelve: a model of 5 items shows 5 rows, one of 30
                    // shows 12.
                    int min = Math.min(12, model.getSize());
                    MagicButton.this.list.setVisibleRowCount(min);
                    System.out.println("Setting list to show " + min + " rows");
                    // The list fills both directions, while the combo in the collapse branch fills
                    // horizontally only.
                    cons.fill = GridBagConstraints.BOTH;
                    parent.add(new JScrollPane(MagicButton.this.list), cons);
                    MagicButton.this.list.setSelectedValue(model.getSelectedItem(), true);
                    parent.invalidate();
                    parent.getParent().invalidate();
                    MagicButton.this.setIcon(upIcon);
                    MagicButton.this.setToolTipText("Press to shrink.  Doing so will allow only a single selection, however.");
                    // Clearing cb means the next click takes the collapse branch even if the icon
                    // check alone would not.
                    MagicButton.this.cb = null;
                    Maws2.frame.validate();
                } else {
                    // The list's parent is the scroll pane's viewport, whose parent is the scroll
                    // pane itself.
                    JScrollPane sp = (JScrollPane) MagicButton.this.list.getParent().getParent();
                    parent.remove(sp);
                    MagicButton.this.cb = new JComboBox(model);
                    MagicButton.this.cb.setName(MagicButton.this.list.getName());
                    MagicButton.this.cb.setMaximumRowCount(20);
                    // Only one selection survives collapsing; with several rows selected, JList
                    // returns the smallest selected index.
                    MagicButton.this.cb.setSelectedIndex(MagicButton.this.list.getSelectedIndex());
                    cons.fill = GridBagConstraints.HORIZONTAL;
                    parent.add(MagicButton.this.cb, cons);
                    parent.invalidate();
                    MagicButton.this.setIcon(downIcon);
                    MagicButton.this.setToolTipText(defaultTooltip);
                    Maws2.frame.validate();
                }
            }
        });
    }
}
