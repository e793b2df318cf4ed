/*
 * Panel with one checkbox per searchable field, choosing which fields the CSV exporter writes. A
 * box starts checked when its field is already in CSVExporter.exportFields, and boxes are laid out
 * two per row. commitChanges rebuilds that list from the boxes and stores each choice under the
 * "export" configuration section.
 */
package ca.renronor.maws.gui.config;

import ca.renronor.maws.Config;
import ca.renronor.maws.SearchCols;
import ca.renronor.maws.export.CSVExporter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class ExportConfigPanel extends JPanel implements ConfigDialog.ConfigPanel {
    /**
     * Keyed by field name, so two fields with the same name would share one entry.
     */
    private final HashMap<String,JCheckBox> boxes = new HashMap<String,JCheckBox>();
    private final Collection<SearchCols.FieldInfo> allFields;
    public ExportConfigPanel() {
        super(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints(0,0,1,1,1.0,0,GridBagConstraints.FIRST_LINE_START,GridBagConstraints.NONE,new Insets(2,4,3,8),0,0);

        JCheckBox cb;
        allFields = SearchCols.getAllFields();
        for (SearchCols.FieldInfo fld : allFields) {
            cb = new JCheckBox(fld.name, CSVExporter.exportFields.contains(fld));
            add(cb, c);
            boxes.put(fld.name, cb);
            // Alternates columns 0 and 1 and moves down a row after column 1; fields 0 to 4 land
            // at (0,0), (1,0), (0,1), (1,1), (0,2).
            if (c.gridx == 0)
                c.gridx++;
            else {
                c.gridx = 0;
                c.gridy++;
            }
        }
        // After an odd count, starts a fresh row so the glue sits below the last box and takes up
        // the extra height, keeping the boxes at the top.
        if (c.gridx > 0) {
            c.gridx = 0;
            c.gridy++;
        }
        c.fill = GridBagConstraints.BOTH;
        c.weighty = 1.0;
        add(Box.createGlue(), c);
    }

    @Override
    public boolean commitChanges() {
        JCheckBox cb;
        // Cleared and refilled in allFields order, so the export order follows field order, not
        // the order the boxes were ticked.
        CSVExporter.exportFields.clear();
        boolean selected;
        for (SearchCols.FieldInfo fld : allFields) {
            cb = boxes.get(fld.name);
            selected = cb.isSelected();
            Config.setBoolean("export", fld.path, selected);
            if (selected) {
                CSVExporter.exportFields.add(fld);
            }
        }

        // Export choices never ask for a screen refresh.
        return false;
    }
}
