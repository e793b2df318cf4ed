/*
 * Panel for the locations of the input data files, with one row per entry in names holding a
 * label, an editable path field and a browse button. Each field starts from the value stored under
 * the file section, keyed by that file name, or from the bare name when nothing usable is stored.
 * commitChanges writes each trimmed field back under the same key, puts the default name in place
 * of a blank field, and never asks for a refresh.
 */
package ca.renronor.maws.gui.config;

import ca.renronor.maws.Config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class FileConfig extends JPanel implements ConfigDialog.ConfigPanel {
    /**
     * Configuration section under which every path here is stored.
     */
    public static final String SECTION = "file";
    /**
     * Each entry serves as the row label, the configuration key and the default value.
     */
    private static final String[] names = {"mame.xml", "nplayers.ini", "hiscore.dat", "controls.ini", "history.dat", "mameinfo.dat", "cheat.7z", "Catver.ini"};
    /**
     * Parallel to names by index: flds[i] holds the path for names[i].
     */
    private JTextField[] flds;

    public FileConfig() {
        super(new GridBagLayout());

        // The grid is filled one column at a time, labels in column 0, fields in column 1 and
        // buttons in column 2, and each loop resets gridy to 0 so row i lines up across columns.
        GridBagConstraints c = new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.LINE_START,GridBagConstraints.NONE,new Insets(2,4,3,8),0,0);

        JLabel lbl;
        for (int i = 0; i < names.length; i++) {
            lbl = new JLabel(names[i]);
            lbl.setAlignmentX(LEFT_ALIGNMENT);
            add(lbl, c);
            c.gridy++;
        }

        c.gridy = 0;
        c.gridx++;
        // Only the text field column takes extra width when the panel widens.
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;

        String fname;
        flds = new JTextField[names.length];
        for (int i = 0; i < names.length; i++) {
            fname = Config.getConfig(SECTION, names[i]);
            if (fname == null || fname.trim().length() < 1)
                fname = names[i];
            flds[i] = new JTextField(fname);
            add(flds[i], c);
            c.gridy++;
        }

        c.gridy = 0;
        c.gridx++;
        c.weightx = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        JButton btn;
        for (int i = 0; i < names.length; i++) {
            btn = new JButton("...");
            add(btn, c);
            btn.addActionListener(new BtnActionListener(flds[i]));
            c.gridy++;
        }

        // Glue goes in the row after the last button, with weighty 1, so extra height collects
        // below and the rows stay at the top.
        c.fill = GridBagConstraints.BOTH;
        c.weighty = 1.0;
        add(Box.createGlue(), c);
    }

    @Override
    public boolean commitChanges() {
        String txt;
        for (int i = 0; i < names.length; i++) {
            txt = flds[i].getText().trim();
            // A blank field reverts to the default name, so no empty path is stored.
            if (txt.length() < 1)
                txt = names[i];
            Config.setConfig(SECTION, names[i], txt);
        }
        return false;
    }

    /**
     * Browse action for one row. It always starts in the working directory and uses a fixed
     * extension filter, unlike FileBtnActionListener.
     */
    private class BtnActionListener implements ActionListener {
        JTextField fld;

        public BtnActionListener(JTextField fld) {
            this.fld = fld;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            JFileChooser fc = new JFileChooser(new File("."));
            fc.setFileFilter(new FileFilter() {
                @Override
                public boolean accept(File f) {
                    // Accepts folders for navigation plus .ini, .dat, .xml and .7z files, matched
                    // case-sensitively.
                    return f.isDirectory() || f.getName().endsWith(".ini")|| f.getName().endsWith(".dat") || f.getName().endsWith(".xml") || f.getName().endsWith(".7z");
                }

                @Override
                public String getDescription() {
                    return "MAWLER Input Files";
                }
            });
            // The canonical path is preferred, with the absolute path as the fallback when it
            // throws IOException.
            if (fc.showOpenDialog(FileConfig.this) == JFileChooser.APPROVE_OPTION) {
                try {
                    fld.setText(fc.getSelectedFile().getCanonicalPath());
                } catch (IOException ex) {
                    fld.setText(fc.getSelectedFile().getAbsolutePath());
                }
            }
        }
    }
}
