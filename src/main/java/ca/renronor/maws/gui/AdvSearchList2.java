/*
 * Builds a vertical search form: first a Matched/Unmatched radio pair that writes negate, then one
 * labelled text field or combo box per configured field. The first label created captures the
 * standard and bold fonts. HighlightListener and MagicButton2 get these fonts together with the
 * label of their input. Combo values come from Cache with DeluxeSearchPanel.ANY first. The same
 * step runs again in reload for registered combos and for a given JList.
 */
package ca.renronor.maws.gui;

import ca.renronor.mame.model.Game;
import ca.renronor.maws.Cache;
import ca.renronor.maws.ReflectUtils;
import ca.renronor.maws.SearchCols;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class AdvSearchList2 extends JPanel implements Reloadable {
  static final String TOOLTIP = "Hold CTRL/Shift/Cmd to select more than one item";

  private java.util.ArrayList<JComboBox> reloadables = new java.util.ArrayList<JComboBox>();

  private Font boldFont;
  private Font stdFont;
  boolean negate = false;

  public AdvSearchList2() {
    BoxLayout lm = new BoxLayout(this, BoxLayout.Y_AXIS);
    setLayout(lm);
    setAlignmentX(Component.LEFT_ALIGNMENT);
    setAlignmentY(0.0f);
    String[] csn = SearchCols.getConfiguredSearchNames();
    // With no configured search names the panel stays empty.
    if (csn != null && csn.length > 0) {
      setGUI(csn[0]);
    }
  }

  /**
   * Rebuilds all contents; the result switch comes back showing the choice kept in negate.
   */
  void setGUI(String name) {
    removeAll();

    // add the negation button
    JPanel p = new JPanel();
    p.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), "Result", TitledBorder.LEFT, TitledBorder.TOP));
    ButtonGroup grp = new ButtonGroup();
    JRadioButton matched = new JRadioButton("Matched", !negate);
    JRadioButton unmatched = new JRadioButton("Unmatched", negate);
    grp.add(matched);
    grp.add(unmatched);
    ActionListener rblistener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // A radio button's action command defaults to its text, so "Unmatched" sets negate to true
        // and "Matched" sets it back to false.
        negate = e.getActionCommand().equals("Unmatched");
      }
    };
    matched.addActionListener(rblistener);
    unmatched.addActionListener(rblistener);
    p.add(matched);
    p.add(unmatched);
    add(p);

    // add the rest of the components
    java.util.ArrayList<SearchCols.RequestField> set = SearchCols.getConfiguredSearchSet(name);
    for (SearchCols.RequestField fld : set) {
      switch (fld.prefType) {
        case text:
          addComp(fld.name, new JTextField(), fld.path);
          break;
        case list:
          addCB(fld.name, fld.path);
          break;
        case enumeration:
          addList(fld.name, fld.path, (Enum[]) ReflectUtils.getEnumValues(Game.class, fld.path));
          break;
      }
    }

    // Validates the main frame so that the rebuilt children are laid out again.
    Maws2.frame.validate();
  }

  @Override
  public void reload() {
    // Refreshes only the combos that addDropList registered as reloadable.
    for (JComboBox cb : reloadables) {
      reload(cb);
    }
  }

  /**
   * The component name is used as the data path. The model is replaced with the cached field
   * values plus ANY at index 0, and ANY is selected, so any earlier choice is lost.
   */
  void reload(JComboBox cb) {
    String dataPath = cb.getName();
    Object[] list = Cache.getFieldValues(dataPath);
    DefaultComboBoxModel mdl = new DefaultComboBoxModel(list);
    mdl.insertElementAt(DeluxeSearchPanel.ANY, 0);
    cb.setModel(mdl);
    cb.setSelectedIndex(0);
  }

  /**
   * Does the same as the combo version for a JList; DefaultComboBoxModel is also a ListModel. The
   * list then scrolls back to the top so the ANY entry is visible.
   */
  void reload(JList jl) {
    String dataPath = jl.getName();
    Object[] list = Cache.getFieldValues(dataPath);
    DefaultComboBoxModel mdl = new DefaultComboBoxModel(list);
    mdl.insertElementAt(DeluxeSearchPanel.ANY, 0);
    jl.setModel(mdl);
    jl.setSelectedIndex(0);
    jl.ensureIndexIsVisible(0);
  }

  @Override
  public Dimension getPreferredSize() {
    Dimension ps = super.getPreferredSize();
    // The width is fixed at 180; the height comes from the BoxLayout.
    ps.width = 180;
    return ps;
  }

  private void addComp(String label, JTextField comp, String path) {
    // add label
    JLabel lbl = createLabel(label);
    add(lbl);
    // add component
    comp.setAlignmentX(Component.LEFT_ALIGNMENT);
    // createLabel has already filled stdFont and boldFont, so the listener gets non-null fonts and
    // can switch the label between them as the text changes.
    comp.getDocument().addDocumentListener(new HighlightListener(lbl, stdFont, boldFont));

    add(comp);
    // add spacing
    add(Box.createVerticalStrut(5));
    // set name
    if (path != null) {
      comp.setName(path);
    }
  }

  private void addCB(String label, String data) {
    addCB(label, data, false);
  }

  /**
   * The same string is the search name and the data path, so the combo is filled from the cache
   * for that path.
   */
  private void addCB(String label, String data, boolean reloadable) {
    addDropList(label, data, data, null, reloadable);
  }

  private void addList(String label, String path, Enum[] values) {
    addDropList(label, path, null, values, false);
  }

  /**
   * The label is created before the combo so the fonts exist when the highlight listener is
   * attached. The combo and its extras go into one wrapper row, followed by a 5-pixel spacer.
   */
  private void addDropList(String label, String searchPath, String dataPath, Enum[] values, boolean reloadable) {

    // add label
    JLabel lbl = createLabel(label);
    add(lbl);
    // add list
    JComboBox cb = createCB(dataPath);
    cb.addActionListener(new HighlightListener(lbl, stdFont, boldFont));
    cb.setName(searchPath);
    if (values != null) {
      for (Enum value : values) {
        cb.addItem(value.toString());
      }
    }
    // add through a wrapper jpanel
    JPanel jp = new JPanel(new BorderLayout());
    jp.add(cb, BorderLayout.CENTER);
    // add extras
    jp.add(getExtras(lbl, cb), BorderLayout.EAST);
    jp.setAlignmentX(Component.LEFT_ALIGNMENT);
    add(jp);

    // add spacing
    add(Box.createVerticalStrut(5));
    // store reloadables
    if (reloadable) {
      reloadables.add(cb);
    }
  }

  /**
   * The fonts are taken from the first label's default font and shared by all later labels and
   * listeners; labels start blue in the standard font.
   */
  private JLabel createLabel(String label) {
    JLabel lbl = new JLabel(label, JLabel.LEFT);
    lbl.setAlignmentX(Component.LEFT_ALIGNMENT);
    if (boldFont == null) {
      stdFont = lbl.getFont();
      boldFont = stdFont.deriveFont(Font.BOLD);
    }
    lbl.setForeground(Color.blue);
    return lbl;
  }

  /**
   * With a data path, the cached values are shown with ANY inserted at index 0 and selected.
   * Otherwise ANY is the only item. At most 20 rows show when the list is open.
   */
  private static JComboBox createCB(String dataPath) {
    JComboBox cb;
    if (dataPath != null) {
      Object[] list = Cache.getFieldValues(dataPath);
      cb = new JComboBox(list);
      ((DefaultComboBoxModel) cb.getModel()).insertElementAt(DeluxeSearchPanel.ANY, 0);
      cb.setSelectedIndex(0);
    } else {
      cb = new JComboBox();
      cb.addItem(DeluxeSearchPanel.ANY);
    }
    cb.setAlignmentX(Component.LEFT_ALIGNMENT);
    cb.setMaximumRowCount(20);
    return cb;
  }

  /**
   * The magic button gets the label and both fonts as well as the combo.
   */
  private JComponent getExtras(JLabel lbl, JComboBox cb) {
    JPanel jp = new JPanel(new FlowLayout(FlowLayout.LEADING, 2, 2));
    jp.add(new MagicButton2(lbl, cb, stdFont, boldFont));
    jp.setAlignmentX(Component.LEFT_ALIGNMENT);
    return jp;
  }
}
