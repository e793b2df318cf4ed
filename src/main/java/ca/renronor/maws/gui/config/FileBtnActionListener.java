/*
 * Action for a browse button that opens a file chooser and writes the chosen path into a given
 * text field. The chooser starts from the field's current text, a semicolon-separated extension
 * list limits which files are shown, and acceptDirs lets directories be selected.
 */
package ca.renronor.maws.gui.config;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class FileBtnActionListener implements ActionListener {
    Component parent;
    JTextField fld;
    boolean acceptDirs;
    /**
     * Null when no extension list was given; the filter then shows only directories.
     */
    String[] ext;
    String desc;

    public FileBtnActionListener(Component parent, JTextField fld, boolean acceptDirs, String ext, String desc) {
        this.parent = parent;
        this.fld = fld;
        this.acceptDirs = acceptDirs;
        // E.g. ".exe;.app" becomes {".exe", ".app"}.
        if (ext != null)
            this.ext = ext.split(";");
        this.desc = desc;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JFileChooser fc = new JFileChooser(new File(fld.getText()));
        // With directories accepted and no extensions, only folders can be chosen; with
        // extensions, files and folders both can. Without acceptDirs the chooser keeps its default
        // mode.
        if (acceptDirs)
            fc.setFileSelectionMode(ext == null ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_AND_DIRECTORIES);
        // Directories always pass so the user can move through folders. The name test is a
        // case-sensitive suffix match, so "GAME.EXE" does not match ".exe".
        fc.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File f) {
                if (f.isDirectory())
                    return true;
                // no extensions given: only directories can be chosen
                if (ext == null)
                    return false;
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
        // The canonical path is preferred, and the absolute path is used when resolving the
        // canonical one throws IOException.
        if (fc.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
            try {
                fld.setText(fc.getSelectedFile().getCanonicalPath());
            } catch (IOException ex) {
                fld.setText(fc.getSelectedFile().getAbsolutePath());
            }
        }
    }
}
