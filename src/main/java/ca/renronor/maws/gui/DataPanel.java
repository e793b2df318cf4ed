/*
 * Shows a "Data" bordered panel with the version added, an empty last-changes row and a ROM table
 * of name, size, CRC, set, flags and SHA1. The Set column drives two behaviours. Rows belonging to
 * another set are drawn dark blue. Double-clicking such a row asks the main frame to show that
 * set.
 */
package ca.renronor.maws.gui;

import ca.renronor.mame.model.Game;
import ca.renronor.mame.model.Rom;
import ca.renronor.maws.SearchCols;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTable;

public class DataPanel extends BorderedPanel {

  private static final String[] headings = new String[]{"Version Added:", "Last Change(s):", "Roms:"};
  private static final Color DARK_BLUE = new Color(45, 45, 190);
  private static java.util.ArrayList<SearchCols.FieldInfo> tblHeaders = new ArrayList<SearchCols.FieldInfo>();

  static {
    tblHeaders.add(new SearchCols.FieldInfo("a", "Name", "WWWWWWWWWWWWWW"));
    tblHeaders.add(new SearchCols.FieldInfo("b", "Size", "888888"));
    tblHeaders.add(new SearchCols.FieldInfo("c", "CRC", "88888888"));
    tblHeaders.add(new SearchCols.FieldInfo("d", "Set", "WWWWWWWW"));
    tblHeaders.add(new SearchCols.FieldInfo("e", "Flags", "nodump"));
    tblHeaders.add(new SearchCols.FieldInfo("f", "SHA1", "88888888888888888888888888888888888888888"));
  }

  public DataPanel(Game game) {
    super(game, "Data", headings);
  }

  @Override
  protected void addContent(Game game, GridBagConstraints c) {
    // version added

    add(new HyperLabel(game.getVersionAdded(), "versionAdded"), c);
    // Moves past the version row.
    c.gridy++;

    //  last change(s)
    c.gridy++;

    // roms
    java.util.List<Rom> roms = game.getRoms();
    Object[][] tableData = new Object[roms.size()][tblHeaders.size()];
    for (int i = 0; i < roms.size(); i++) {
      int j = 0;
      Rom rom = roms.get(i);
      tableData[i][j++] = rom.getName();
      tableData[i][j++] = rom.getSize();
      tableData[i][j++] = rom.getCrc();
      // A ROM with no merge belongs to this game; otherwise the Set column shows the game's romof
      // value.
      tableData[i][j++] = rom.getMerge() == null ? game.getName() : game.getRomof();
      // The flags cell is empty for a good ROM and shows the status value otherwise.
      tableData[i][j++] = rom.getStatus() == Rom.StatusEnum.good ? "" : rom.getStatus();
      tableData[i][j++] = rom.getSha1();
    }

    JPanel container = Utils.createTablePanel(tblHeaders, tableData, false, new Utils.TableDecorator() {
      @Override
      public JTable updateTable(JTable table) {
        table.addMouseListener(new MouseAdapter() {
          @Override
          public void mousePressed(MouseEvent me) {
            // Acts on the second press of a double click. The view row is converted to a model row
            // so the right ROM is read even when the table is sorted; model column 3 is Set.
            if (me.getClickCount() == 2) {
              JTable table = (JTable) me.getSource();
              Point p = me.getPoint();
              int row = table.rowAtPoint(p);
              int modelRow = table.convertRowIndexToModel(row);
              Object setName = table.getModel().getValueAt(modelRow, 3);
              // try to load set if not the present one
              if (!game.getName().equals(setName)) {
                Maws2.frame.showSet(setName.toString());
              }
            }
          }
        });
        return table;
      }

      @Override
      public void formatCell(JTable tbl, int row, int col, Component comp) {
        // Both branches set a colour, because JTable reuses renderer components and one colour
        // alone would carry over to the next rows.
        if (!tbl.getValueAt(row, 3).equals(game.getName())) {
          comp.setForeground(DARK_BLUE);
        } else {
          comp.setForeground(Color.black);
        }
      }
    });
    add(container, c);
  }
}
