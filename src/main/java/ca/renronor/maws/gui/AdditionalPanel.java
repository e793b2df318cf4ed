package ca.renronor.maws.gui;

import ca.renronor.mame.model.Game;

import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.net.URI;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * The last section of the detail screen: what the side files add to a game, that is hiscore
 * support (hiscore.dat), cheats (cheat.7z), history (history.dat) and info (mameinfo.dat).
 */
@SuppressWarnings("serial")
public class AdditionalPanel extends BorderedPanel {

  private static final String[] headings = new String[]{"Hiscore:", "Cheats:", "History:", "Info:"};

  public AdditionalPanel(Game game) {
    super(game, "Additional", headings);
  }

  @Override
  void addContent(Game game, GridBagConstraints c) {
    add(new JLabel(game.isHiscoreDatSupport() ? "Supported" : "Not supported"), c);
    // Each row lines up with a heading by position, so gridy advances even when a row stays empty.
    c.gridy++;
    ArrayList<String> cheats = game.getCheatCodes();
    // A null list and an empty list both leave the Cheats row blank.
    if (cheats != null && cheats.size() > 0) {
      add(createTextComponent(String.join("\n", cheats)), c);
    }
    c.gridy++;
    if (game.getHistory() != null) {
      add(createTextComponent(game.getHistory()), c);
    }
    c.gridy++;
    if (game.getInfo() != null) {
      add(createTextComponent(game.getInfo()), c);
    }
  }

  /**
   * The text as HTML (see TextFormatter), sized to its wrapped height, with its links followed.
   */
  private static JPanel createTextComponent(String text) {
    String html = new TextFormatter(text).getFormattedText();
    JEditorPane ep = createEditorPane(html);
    ep.addHyperlinkListener(new HyperlinkListener() {
      @Override
      public void hyperlinkUpdate(HyperlinkEvent e) {
        // Only a click follows a link; ENTERED and EXITED hover events are ignored.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
          followLink(e.getDescription());
        }
      }
    });
    // A second pane with the same HTML goes to the layout manager; ep is the one shown and the
    // only one with the link listener.
    JPanel panel = new JPanel(new MyLayoutmanager(createEditorPane(html)));
    panel.add(ep);
    return panel;
  }

  private static JEditorPane createEditorPane(String html) {
    JEditorPane ep = new JEditorPane("text/html", html);
    ep.setEditable(false);
    // Caret at 0 keeps the view at the start of the text.
    ep.setCaretPosition(0);
    return ep;
  }

  /**
   * #&lt;set name&gt; shows that game, #search(&lt;text&gt;) searches the descriptions for the text,
   * anything else is opened in the browser.
   */
  static void followLink(String link) {
    // Checked before the plain # case, which would otherwise treat #search(...) as a set name.
    if (link.startsWith("#search(") && link.endsWith(")")) {
      // substring(8, length - 1) drops the 8-character #search( and the closing bracket:
      // #search(pac) gives pac.
      DeluxeSearchPanel.showSimpleSearch("description", link.substring(8, link.length() - 1));
    } else if (link.startsWith("#")) {
      Maws2.frame.showSet(link.substring(1));
    } else {
      try {
        Desktop.getDesktop().browse(new URI(link));
      } catch (Exception ex) {
        JOptionPane.showMessageDialog(Maws2.frame, "Unable to open '" + link + "'.\nInternal error message: '" + ex.getMessage() + "'");
      }
    }
  }
}
