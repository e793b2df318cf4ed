/*
 * Builds a settings panel with one row per image type: a label, a text field holding that type's
 * path list from the "image-src" config section, and a "..." button. The button opens a chooser
 * for a folder or .zip file. It appends the pick to its row's field, joined by the platform path
 * separator. commitChanges writes each field's trimmed text back under the same section and type
 * key.
 */
package ca.renronor.maws.gui.config;

import ca.renronor.maws.Config;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class ImageConfig extends JPanel implements ConfigDialog.ConfigPanel {
    public static final String SECTION = "image-src";
    /**
     * Each entry is both a row label and that row's config key; its index ties it to the matching
     * field in flds.
     */
    public static final String[] coreTypes = { "In Game", "Title", "Select", "How-To", "Artwork", "Cabinet", "Flyer", "Marquee", "Control Panel", "Icon", "Manual", "PCB" };
    private JTextField[] flds = new JTextField[coreTypes.length];

    public ImageConfig() {
        super(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints( 0, 0, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new
                Insets( 2, 4, 3, 8 ), 0, 0 );
        for (int i=0; i<coreTypes.length; i++) {
            String label = coreTypes[i];
            JLabel lbl = new JLabel( label+":" );
            lbl.setAlignmentX( Component.LEFT_ALIGNMENT );
            add( lbl, c );
            // Only the text-field column gets weightx 1 and horizontal fill, so it takes extra
            // width while the label and button keep their natural size.
            c.gridx++;
            c.weightx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            // An unset type shows the folder that ImgScrollPanel uses for it: one named after it.
            String pathlist = Config.getConfig( SECTION, label, label );
            flds[i] = new JTextField( pathlist );
            add( flds[i], c );
            c.gridx++;
            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            JButton btn = new JButton( "..." );
            add( btn, c );
            // Each listener holds its own row's field, so a button only edits the path list beside
            // it.
            btn.addActionListener( new BtnActionListener( flds[i] ) );
            c.gridy++;
            c.gridx = 0;
            c.weightx = 0;
        }
    }

    @Override
    public boolean commitChanges() {
        // Every row is written, edited or not; the false result means StartupDialog's OK handler
        // does not refresh screens for image changes alone.
        for (int i=0; i<coreTypes.length; i++) {
            String txt = flds[i].getText().trim();
            Config.setConfig( SECTION, coreTypes[i], txt );
        }

        // TBD how to best display new images??!!
        return false;
    }

    class BtnActionListener implements ActionListener {
        JTextField fld;

        public BtnActionListener( JTextField fld ) {
            this.fld = fld;
        }


        @Override
        public void actionPerformed( ActionEvent e ) {
            JFileChooser fc = new JFileChooser( new File( "." ) );
            fc.setFileSelectionMode( JFileChooser.FILES_AND_DIRECTORIES );
            fc.setFileFilter( new FileFilter() {
                @Override
                public boolean accept( File f ) {
                    // Shows directories and files ending in .zip in any letter case, e.g.
                    // Flyers.ZIP.
                    return f.isDirectory() || f.getName().toLowerCase().endsWith( ".zip" );
                }

                @Override
                public String getDescription() { return "MAWLER Image Files"; }
            } );
            if (fc.showOpenDialog( ImageConfig.this ) == JFileChooser.APPROVE_OPTION) {
                String txt = fld.getText();
                if (txt != null)
                    txt = txt.trim();
                // Existing text gets a separator first so the pick is appended: a field holding
                // Title becomes Title:/img/extra where path.separator is a colon, while an empty
                // field takes just the path.
                txt = txt.length() < 1 ? "" : txt+System.getProperty( "path.separator" );
                try {
                    // The canonical form resolves . and .. segments; if that lookup throws, the
                    // absolute path is used instead.
                    fld.setText( txt+fc.getSelectedFile().getCanonicalPath() );
                } catch (IOException ex) {
                    fld.setText( txt+fc.getSelectedFile().getAbsolutePath() );
                }
            }
        }
    }
}
