/*
 * Shows a game's control information in a "Controls" bordered panel, one value per heading row:
 * players, nPlayers, controls, buttons, coin slots, a detail table and misc text. Each section
 * advances gridy whether or not it adds anything, which keeps values aligned with their headings.
 * Player, button and coin counts are HyperLabels tied to a model path.
 */
package ca.renronor.maws.gui;

import ca.renronor.mame.model.Control;
import ca.renronor.mame.model.ControlDetail;
import ca.renronor.mame.model.Game;
import ca.renronor.mame.model.Input;
import ca.renronor.maws.SearchCols;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;

public class ControlsPanel extends BorderedPanel {

  /**
   * Seven headings, whose order must match the row order in addContent.
   */
  private static final String[] headings = new String[]{"Players:", "nPlayers:", "Controls:", "Buttons:", "Coin Slots:", "Detail",
      "Misc:"};
  /**
   * Three column definitions, matching the three values filled in for each detail row.
   */
  private static final java.util.ArrayList<SearchCols.FieldInfo> tblHeaders = new java.util.ArrayList<SearchCols.FieldInfo>();

  static {
    tblHeaders.add(new SearchCols.FieldInfo("a", "Control", "WWWWWWWW")); //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    tblHeaders.add(new SearchCols.FieldInfo("b", "Function", "WWWWWWWW")); //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    tblHeaders.add(new SearchCols.FieldInfo("c", "Colour", "WWWWWWWW")); //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
  }

  public ControlsPanel(Game game) {
    super(game, "Controls", headings);
  }

  @Override
  void addContent(Game game, GridBagConstraints c) {
    // players
    Input input = game.getInput();
    if (input != null) {
      add(new HyperLabel(Integer.toString(input.getPlayers()), "input.players"), c);
    }
    // Advanced even when input is null, so the next value still lands beside its own heading.
    c.gridy++;
    // nplayers
    int maxSimPlrs = game.getMaxSimPlrs();
    int maxAltPlrs = game.getMaxAltPlrs();
    // For example, 2 simultaneous and 4 alternating players give "2P Simultaneous, 4P
    // Alternating". Only 4 alternating gives "4P Alternating". Both zero leaves an empty label.
    String nplr = "";
    if (maxSimPlrs > 0) {
      nplr = maxSimPlrs + "P Simultaneous";
    }
    if (maxAltPlrs > 0) {
      if (maxSimPlrs > 0) {
        nplr += ", ";
      }
      nplr += maxAltPlrs + "P Alternating";
    }
    add(new JLabel(nplr), c);
    c.gridy++;
    // controls 
    if (input != null) {
      StringBuilder sb = new StringBuilder();
      java.util.List<Control> ctls = input.getControls();
      // Controls are joined by ", " and each is followed by its ways values; a type with ways 8
      // reads as that type followed by " 8way".
      for (Control ctl : ctls) {
        if (sb.length() > 0) {
          sb.append(", ");
        }
        sb.append(ctl.getType());
        if (ctl.getWays() != null) {
          sb.append(" ").append(ctl.getWays()).append("way");
        }
        if (ctl.getWays2() != null) {
          sb.append(" ").append(ctl.getWays2()).append("way");
        }
      }
      add(new JLabel(sb.toString()), c);
    }
    c.gridy++;

    // buttons
    if (input != null) {
      add(new HyperLabel(Integer.toString(input.getButtons()), "input.buttons"), c);
    }
    c.gridy++;
    // coin slots
    if (input != null) {
      add(new HyperLabel(Integer.toString(input.getCoins()), "input.coins"), c);
    }
    c.gridy++;
    // control details
    if (input != null) {
      Map<String, ControlDetail> details = input.getControlDetails();
      if (details != null) {
        // One row per map entry, in the map's iteration order, with one column per header.
        Object[][] tableData = new Object[details.size()][tblHeaders.size()];
        int i = 0;
        for (ControlDetail detail : details.values()) {
          int j = 0;
          tableData[i][j++] = detail.getBaseName();
          tableData[i][j++] = detail.getFunction();
          tableData[i][j++] = detail.getColour();
          i++;
        }
        // The decorator leaves the table and every cell unchanged.
        JPanel container = Utils.createTablePanel(tblHeaders, tableData, false, new Utils.TableDecorator() {
          @Override
          public JTable updateTable(JTable table) {
            return table;
          }

          @Override
          public void formatCell(JTable tbl, int row, int col, Component comp) {
          }
        });
        add(container, c);
      }
    }
    c.gridy++;
    // misc controls 
    String txt = game.getMiscControlsDetails();
    // Null, empty or whitespace-only text adds nothing.
    if (txt != null && txt.trim().length() > 0) {
      add(createTextComponent(game.getMiscControlsDetails()), c);
    }
  }

  /**
   * Builds two text areas with the same text, both read-only, word-wrapped and with the caret at
   * 0. Only ta is shown; ta2 is given to the panel's layout manager.
   */
  private static JComponent createTextComponent(String text) {
    // templating components
    JTextArea ta = new JTextArea(text);
    ta.setEditable(false);
    ta.setWrapStyleWord(true);
    ta.setLineWrap(true);
    ta.setCaretPosition(0);
    JTextArea ta2 = new JTextArea(text);
    ta2.setEditable(false);
    ta2.setLineWrap(true);
    ta2.setWrapStyleWord(true);
    ta2.setCaretPosition(0);
    // master panel 
    JPanel mp = new JPanel(new MyLayoutmanager(ta2));
    mp.add(ta);
    return mp;
  }
}
