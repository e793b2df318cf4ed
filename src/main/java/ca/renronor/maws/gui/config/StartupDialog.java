/*
 * Shows a modal configuration dialog with the input-file and image panels as tabs. OK commits both
 * panels, then checks that the configured mame.xml file exists; if it is missing, OK warns and
 * leaves the dialog open. Otherwise OK saves the config, refreshes the main frame's screens when a
 * panel reports a change, closes the dialog and sets hitOK. The constructor ends by showing the
 * dialog, which blocks while it is modal, so callers read hitOK once construction returns.
 */
package ca.renronor.maws.gui.config;

import ca.renronor.maws.Config;
import ca.renronor.maws.gui.Maws2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

public class StartupDialog extends JDialog {
    private final FileConfig files;
    private final ImageConfig images;
    /**
     * Only the OK and Cancel buttons set this; closing with Escape leaves it unchanged, which is
     * false for a new dialog.
     */
    public boolean hitOK;

    public StartupDialog( boolean showMessage ) {
        super( Maws2.frame, "MAWLER Configuration", true );
        if (showMessage)
            add( new JLabel( "Please help locate mame.xml, and optionally other files..." ), "North" );

        JTabbedPane tabs = new JTabbedPane();
        files = new FileConfig();
        images = new ImageConfig();
        addTabs( tabs );
        add( tabs, "Center" );
        JPanel buttons = new JPanel();
        JButton ok;
        buttons.add( ok = new JButton( new AbstractAction( "OK" ) {
            @Override
            public void actionPerformed( ActionEvent e ) {
                // Committing first means the mame.xml path just typed into the Input Files tab is
                // the one looked up below.
                boolean chg = commitAllChanges();
                // With no configured path, mame.xml is looked for relative to the working
                // directory.
                String filename = Config.getConfig( "file", "mame.xml", "mame.xml" );
                if (!(new File(filename).exists())) {
                    JOptionPane.showMessageDialog(StartupDialog.this,
                            "The specified mame.xml file cannot be found.\n"+
                                    "The application cannot continue without this file.\n" +
                                    "Please locate this file, or hit cancel to abort.");
                } else {
                    Config.saveConfig();
                    if (chg) {
                        Maws2.frame.refreshScreens();
                    }
                    StartupDialog.this.dispose();
                    // Set in the same handler as dispose, before control returns to the modal loop
                    // that the constructor's setVisible call waits in.
                    StartupDialog.this.hitOK = true;
                }
            }
        } ) );
        buttons.add( new JButton( new AbstractAction( "Cancel" ) {
            @Override
            public void actionPerformed( ActionEvent e ) {
                StartupDialog.this.dispose();
                StartupDialog.this.hitOK = false;
            }
        } ) );
        add( buttons, "South" );

        // Enter in the dialog triggers OK.
        getRootPane().setDefaultButton( ok );
        pack();
        setLocationRelativeTo( Maws2.frame );
        // Escape hides the dialog without committing or touching hitOK.
        addEscapeListener( this );
        // Blocks here until the dialog is hidden, since it was created modal.
        setVisible( true );
    }

    void addTabs( JTabbedPane tabs ) {
        tabs.addTab( "Input Files", files );
        tabs.addTab( "Images", images );
    }

    boolean commitAllChanges() {
        boolean chg = files.commitChanges();
        // The |= still commits the images panel when the files panel has already reported a
        // change.
        chg |= images.commitChanges();
        return chg;
    }

    private void initCloseListener() {
        JRootPane rootPane = getRootPane();
        rootPane.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), "close" );
        rootPane.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), "close" );
        rootPane.getActionMap().put( "close", new AbstractAction() {
            @Override
            public void actionPerformed( ActionEvent e ) {
                StartupDialog.this.dispose();
            }
        } );
    }

    /**
     * Binds Escape, anywhere in the dialog's window, to hiding the dialog rather than disposing
     * it; static so any JDialog can use it.
     */
    public static void addEscapeListener( final JDialog dialog ) {
        ActionListener escListener = new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent e) {
                  dialog.setVisible(false);
              }
        };

        dialog.getRootPane().registerKeyboardAction( escListener,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
}
