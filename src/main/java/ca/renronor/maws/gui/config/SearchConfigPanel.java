/*
 * Shows one checkbox per field from SearchCols.getAllFields, two per row, each checked when its
 * field is in SearchCols.searchResultFields. commitChanges replaces that list with the checked
 * fields in getAllFields order. It also stores each field's state as a boolean in the "search"
 * section under the field's path.
 */
package ca.renronor.maws.gui.config;

import ca.renronor.maws.Config;
import ca.renronor.maws.SearchCols;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class SearchConfigPanel extends JPanel implements ConfigDialog.ConfigPanel {
    private final HashMap<String,JCheckBox> boxes = new HashMap<String,JCheckBox>();
    private final Collection<SearchCols.FieldInfo> allFields;

    public SearchConfigPanel() {
        super( new GridBagLayout() );
        GridBagConstraints c = new GridBagConstraints( 0, 0, 1, 1, 1, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets( 2, 4, 3, 8 ), 0, 0 );
        allFields = SearchCols.getAllFields();
        // enable is false only on the first pass, so the first field's checkbox is disabled and
        // keeps its initial state.
        boolean enable = false;
        for (SearchCols.FieldInfo fld : allFields) {
            JCheckBox cb = new JCheckBox( fld.name, SearchCols.searchResultFields.contains( fld ) );
            cb.setEnabled( enable );
            enable = true;
            add( cb, c );
            boxes.put( fld.name, cb );
            // Two columns: a box in column 0 moves on to column 1, and a box in column 1 wraps to
            // column 0 of the next row.
            if (c.gridx == 0) {
                c.gridx++;
                continue;
            }
            c.gridx = 0;
            c.gridy++;
        }
        // With an odd count the last row is half full, so move down before adding the glue.
        if (c.gridx > 0) {
            c.gridx = 0;
            c.gridy++;
        }
        // The glue takes all spare height, keeping the checkboxes at the top.
        c.fill = GridBagConstraints.BOTH;
        c.weighty = 1;
        add( Box.createGlue(), c );
    }

    @Override
    public boolean commitChanges() {
        SearchCols.searchResultFields = new ArrayList<SearchCols.FieldInfo>();
        for (SearchCols.FieldInfo fld : allFields) {
            JCheckBox cb = boxes.get( fld.name );
            if (cb.isSelected())
                SearchCols.searchResultFields.add( fld );
            Config.setBoolean( "search", fld.path, cb.isSelected() );
        }
        return false;
    }
}
