/*
 * Modal configuration dialog over the main frame, with one tab per settings panel and OK and
 * Cancel buttons. Each panel implements ConfigPanel. OK asks every panel to commit its edits,
 * saves the configuration once, and refreshes the main frame's screens only when some panel
 * reports a change that needs it. Cancel disposes the dialog without committing anything.
 */
package ca.renronor.maws.gui.config;

import ca.renronor.maws.Config;
import ca.renronor.maws.gui.Maws2;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

public class ConfigDialog extends JDialog {
    /**
     * commitChanges writes a panel's edits into the shared configuration and returns true only
     * when the change needs the main screens redrawn.
     */
    public interface ConfigPanel {
        public boolean commitChanges();
    }

    private final GeneralConfigPanel config;
    private final SearchCriteriaConfig srchConfig;
    private final SearchConfigPanel srch;
    private final ExportConfigPanel export;
    private final FileConfig files;
    private final ImageConfig images;

    public ConfigDialog() {
        super(Maws2.frame, "MAWLER Configuration", true);
        JTabbedPane tabs = new JTabbedPane();
        config = new GeneralConfigPanel();
        srchConfig = new SearchCriteriaConfig();
        srch = new SearchConfigPanel();
        export = new ExportConfigPanel();
        files = new FileConfig();
        images = new ImageConfig();
        tabs.addTab("General", config);
        tabs.addTab("Search Styles", srchConfig);
        tabs.addTab("Search Results", srch);
        tabs.addTab("Export Fields", export);
        tabs.addTab("Input Files", files);
        tabs.addTab("Images", images);
        add(tabs, BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        JButton ok;
        buttons.add(ok = new JButton(new AbstractAction("OK") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Using |= rather than || makes every panel commit even after an earlier one
                // reports a change; short-circuiting would skip the writes of the later panels.
                boolean chg = srch.commitChanges();
                chg |= export.commitChanges();
                chg |= srchConfig.commitChanges();
                chg |= files.commitChanges();
                chg |= config.commitChanges();
                chg |= images.commitChanges();
                // Saved once, after every panel has committed, so the stored file holds all
                // panels' values together.
                Config.saveConfig();
                if (chg) {
                    Maws2.frame.refreshScreens();
                }
                // Disposed only after saving and any refresh, so the refresh runs while the dialog
                // is still open.
                dispose();
            }
        }));
        buttons.add(new JButton(new AbstractAction("Cancel") {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        }));
        add(buttons, BorderLayout.SOUTH);

        // Pressing Enter in a focused field activates OK through the default button.
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(Maws2.frame);
        setVisible(true);

        initCloseListener();
    }

    /**
     * Binds Escape, in the focused window, to an action that disposes the dialog without
     * committing.
     */
    private void initCloseListener() {
        JRootPane rootPane = getRootPane();
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");

        // Bind Enter to the same action, too.
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "close");

        // The action is a subclass of AbstractAction:
        rootPane.getActionMap().put("close", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
    }
}
