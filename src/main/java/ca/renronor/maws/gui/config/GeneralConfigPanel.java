/*
 * Panel for general options: four checkboxes backed by ConfigHelper flags, then a grid for the
 * MAME executable path and the ROM folder. The parallel arrays names, cfg, defValue, acceptDirs
 * and ext describe each path row by index, so they must stay the same length. Rows and fields are
 * built from names.length, while commits loop over cfg.length. commitChanges writes every flag and
 * path, and returns true only when the resolution-swap flag changed, which makes ConfigDialog
 * refresh the screens.
 */
package ca.renronor.maws.gui.config;

import ca.renronor.maws.Config;
import ca.renronor.maws.ConfigHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class GeneralConfigPanel extends JPanel implements ConfigDialog.ConfigPanel {
    /**
     * Configuration section holding both path entries.
     */
    private static final String SECTION = "mame-paths";
    /**
     * Used as the row label and as the file chooser's filter description.
     */
    private static final String[] names = {"MAME Executable", "ROM Path"};
    /**
     * Configuration keys under SECTION, matched to rows by index.
     */
    private static final String[] cfg = {"exe", "roms"};
    /**
     * Shown when nothing is stored, or the stored value is blank.
     */
    private static final String[] defValue = {"mame.exe", "roms"};
    /**
     * Row 0 picks a file; row 1, the ROM path, may pick a directory.
     */
    private static final boolean[] acceptDirs = {false, true};
    /**
     * Semicolon-separated lists for FileBtnActionListener. Null together with acceptDirs true
     * makes the ROM row directories only.
     */
    private static final String[] ext = {".exe;.app", null};
    private JTextField[] flds;
    private final JCheckBox res;
    private final JCheckBox txt;
    private final JCheckBox unknowns;
    private final JCheckBox drivers;

    public GeneralConfigPanel() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Each checkbox starts from the flag's current ConfigHelper value, so committing without
        // edits rewrites the same values.
        res = new JCheckBox("Report resolution based on monitor orientation (rotation)", ConfigHelper.swapRes());
        txt = new JCheckBox("Text searches match only when all words found (instead of any)", ConfigHelper.textMatchAll());
        unknowns = new JCheckBox("Load unknown entries from history.dat, hiscore.dat, catver.ini, etc)", ConfigHelper.loadUnknowns());
        drivers = new JCheckBox("Load driver info from mameinfo.dat)", ConfigHelper.loadDriverInfo());
        add(res);
        add(txt);
        add(unknowns);
        add(drivers);
        // Left alignment in the vertical BoxLayout keeps the checkboxes' left edges lined up.
        res.setAlignmentX(LEFT_ALIGNMENT);
        txt.setAlignmentX(LEFT_ALIGNMENT);
        unknowns.setAlignmentX(LEFT_ALIGNMENT);
        drivers.setAlignmentX(LEFT_ALIGNMENT);
        JPanel filePanel = new JPanel(new GridBagLayout());
        {
            // The grid is filled one column at a time, labels in column 0, fields in column 1 and
            // buttons in column 2, with gridy reset before each column so row i lines up.
            GridBagConstraints c = new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.LINE_START,GridBagConstraints.NONE,new Insets(2,4,3,8),0,0);

            JLabel lbl;
            for (int i = 0; i < names.length; i++) {
                lbl = new JLabel(names[i]);
                lbl.setAlignmentX(LEFT_ALIGNMENT);
                filePanel.add(lbl, c);
                c.gridy++;
            }

            c.gridy = 0;
            c.gridx++;
            c.weightx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;

            String fname;
            flds = new JTextField[names.length];
            for (int i = 0; i < names.length; i++) {
                // A missing or blank stored value falls back to defValue, e.g. an empty "exe"
                // entry shows "mame.exe".
                fname = Config.getConfig(SECTION, cfg[i]);
                if (fname == null || fname.trim().length() < 1)
                    fname = defValue[i];
                flds[i] = new JTextField(fname);
                filePanel.add(flds[i], c);
                c.gridy++;
            }

            c.gridy = 0;
            c.gridx++;
            c.weightx = 0;
            c.fill = GridBagConstraints.HORIZONTAL;
            JButton btn;
            for (int i = 0; i < names.length; i++) {
                btn = new JButton("...");
                filePanel.add(btn, c);
                // Each button gets its own listener bound to its row's field, extension list and
                // directory rule, so the chooser opens at that field's current text.
                btn.addActionListener(new FileBtnActionListener(getParent(), flds[i], acceptDirs[i], ext[i], names[i]));
                c.gridy++;
            }

            // Glue below the last row takes the extra height, keeping the path rows at the top of
            // filePanel.
            c.fill = GridBagConstraints.BOTH;
            c.weighty = 1.0;
            filePanel.add(Box.createGlue(), c);
        }
        add(filePanel);
    }

    @Override
    public boolean commitChanges() {
        // Compared before setSwapRes overwrites the stored flag; doing it after would always give
        // false. Only this flag triggers a refresh, so changing just the text-match option returns
        // false.
        boolean result = ConfigHelper.swapRes() != res.isSelected();
        ConfigHelper.setSwapRes(res.isSelected());
        ConfigHelper.setTextMatchAll(txt.isSelected());
        ConfigHelper.setLoadUnknowns(unknowns.isSelected());
        ConfigHelper.setLoadDriverInfo(drivers.isSelected());

        String txt;
        for (int i = 0; i < cfg.length; i++) {
            // Unlike FileConfig, a blank field is stored as an empty string. The default shows
            // again only when the panel is next built, through the fallback in the constructor.
            txt = flds[i].getText().trim();
            Config.setConfig(SECTION, cfg[i], txt);
        }
        return result;
    }

    private class DeleteBtnActionListener implements ActionListener {
        JTextField fld;
        boolean acceptDirs;
        String[] ext;
        String desc;

        public DeleteBtnActionListener(JTextField fld, boolean acceptDirs, String ext, String desc) {
            this.fld = fld;
            this.acceptDirs = acceptDirs;
            if (ext != null)
                this.ext = ext.split(";");
            this.desc = desc;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            JFileChooser fc = new JFileChooser(new File("."));
            if (acceptDirs)
                fc.setFileSelectionMode(ext == null ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_AND_DIRECTORIES);
            fc.setFileFilter(new FileFilter() {
                @Override
                public boolean accept(File f) {
                    if (f.isDirectory())
                        return true;
                    for (String s : ext) {
                        if (f.getName().endsWith(s))
                            return true;
                    }
                    return false;
                }

                @Override
                public String getDescription() {
                    return desc;
                }
            });
            if (fc.showOpenDialog(GeneralConfigPanel.this) == JFileChooser.APPROVE_OPTION) {
                try {
                    fld.setText(fc.getSelectedFile().getCanonicalPath());
                } catch (IOException ex) {
                    fld.setText(fc.getSelectedFile().getAbsolutePath());
                }
            }
        }
    }
}
