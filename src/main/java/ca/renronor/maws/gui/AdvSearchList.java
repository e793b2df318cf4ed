/*
 * Builds a search form from a configured search set: each request field becomes a bold blue label
 * followed by a text field or a combo box. All components are added with one shared
 * GridBagConstraints cursor whose gridy advances row by row. Each input is named with its field
 * path. Combo boxes list values from DataAccess with "Any" first, and reload() refills the ones
 * registered as reloadable.
 */
package ca.renronor.maws.gui;

import ca.renronor.mame.model.Game;
import ca.renronor.maws.DataAccess;
import ca.renronor.maws.ReflectUtils;
import ca.renronor.maws.SearchCols;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AdvSearchList extends JPanel implements Reloadable {
  static final String TOOLTIP = "Hold CTRL/Shift/Cmd to select more than one item";

  private java.util.ArrayList<JComboBox> reloadables = new java.util.ArrayList<JComboBox>();
  private GridBagConstraints c;

  public AdvSearchList() {
    MyFancyLayoutManager lm = new MyFancyLayoutManager();
    setLayout(lm);
    setAlignmentY(0.0f);
    // Builds the form from the first configured search set name.
    setGUI(SearchCols.getConfiguredSearchNames()[0]);
  }

  /**
   * Rebuilds the whole form: removes every child and resets the cursor to row 0, spanning both
   * columns and stretching horizontally, before adding the fields of the named set.
   */
  void setGUI(String name) {
    removeAll();
    // init constraint for current container
    c = new GridBagConstraints(0, 0, 2, 1, 1.0d, 0.0d, GridBagConstraints.FIRST_LINE_START,
        GridBagConstraints.HORIZONTAL, new Insets(2, 4, 3, 8), 0, 0);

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
    // A combo's name holds its data path, because addCB passes the same string as search path and
    // data path. The list is fetched again, "Any" is put back at index 0 and selected, which
    // clears the previous choice.
    for (JComboBox cb : reloadables) {
      String dataPath = cb.getName();
      Object[] list = DataAccess.da.list(dataPath);
      DefaultComboBoxModel mdl = new DefaultComboBoxModel(list);
      mdl.insertElementAt("Any", 0);
      cb.setModel(mdl);
      cb.setSelectedIndex(0);
    }
  }

  @Override
  public Dimension getPreferredSize() {
    Dimension ps = super.getPreferredSize();
    // The width is fixed at 180 whatever the children ask for; the height still comes from the
    // layout.
    ps.width = 180;
    return ps;
  }

  /**
   * Uses three rows (label, component, spacer) and leaves the cursor on the next free row.
   */
  private void addComp(String label, JComponent comp, String path) {
    // add label
    add(createLabel(label), c);
    c.gridy++;
    // add component
    add(comp, c);
    c.gridy++;
    // add spacing
    add(Box.createVerticalStrut(5), c);
    c.gridy++;
    // set name
    comp.setName(path);
  }

  private void addCB(String label, String data) {
    addCB(label, data, false);
  }

  /**
   * Uses one string as both the component name and the data path, so the combo is filled from that
   * path's values.
   */
  private void addCB(String label, String data, boolean reloadable) {
    addDropList(label, data, data, null, reloadable);
  }

  /**
   * Passes no data path, so the combo starts with only "Any" and then gets one entry per enum
   * value's toString().
   */
  private void addList(String label, String path, Enum[] values) {
    addDropList(label, path, null, values, false);
  }

  /**
   * The label row spans both columns. The next row holds the combo in column 0 and the extras
   * panel in column 1, and the spacer is added with the extras' constraints. Afterwards the cursor
   * is put back to column 0, width 2, weight 1 and horizontal fill, which every later field relies
   * on.
   */
  private void addDropList(String label, String searchPath, String dataPath, Enum[] values, boolean reloadable) {

    // add label
    add(createLabel(label), c);
    c.gridy++;
    // set small constraints
    c.gridwidth = 1;
    // add list
    JComboBox cb = createCB(dataPath);
    cb.setName(searchPath);
    if (values != null) {
      for (Enum value : values) {
        cb.addItem(value.toString());
      }
    }
    add(cb, c);
    // add extras
    c.gridx++;
    c.weightx = 0d;
    c.fill = GridBagConstraints.NONE;
    add(getExtras(cb), c);
    // add spacing
    add(Box.createVerticalStrut(5), c);
    // store reloadables
    if (reloadable) {
      reloadables.add(cb);
    }
    // reset constraints
    c.gridwidth = 2;
    c.gridx = 0;
    c.weightx = 1.0d;
    c.gridy++;
    c.fill = GridBagConstraints.HORIZONTAL;
  }

  private static JLabel createLabel(String label) {
    JLabel lbl = new JLabel(label, JLabel.LEFT);
    lbl.setFont(lbl.getFont().deriveFont(Font.BOLD));
    lbl.setForeground(Color.blue);
    return lbl;
  }

  /**
   * With a data path, the values come from DataAccess and "Any" is inserted at index 0 and
   * selected. Without one, "Any" is the only item. At most 20 rows show when the list is open.
   */
  private static JComboBox createCB(String dataPath) {
    JComboBox cb;
    if (dataPath != null) {
      Object[] list = DataAccess.da.list(dataPath);
      cb = new JComboBox(list);
      ((DefaultComboBoxModel) cb.getModel()).insertElementAt("Any", 0);
      cb.setSelectedIndex(0);
    } else {
      cb = new JComboBox();
      cb.addItem("Any");
    }
    cb.setMaximumRowCount(20);
    return cb;
  }

  /**
   * Both extra buttons are built around the same combo box.
   */
  private JComponent getExtras(JComboBox cb) {
    JPanel jp = new JPanel(new FlowLayout(FlowLayout.LEADING, 2, 2));
    jp.add(new MagicButton(cb));
    jp.add(new GraphButton(cb));
    return jp;
  }
}
