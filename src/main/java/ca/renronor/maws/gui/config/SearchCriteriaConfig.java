/*
 * Edits named search sets: a combo box picks a set, and two lists show its chosen request fields
 * and the rest of SearchCols.getAllRequestables, with arrow buttons moving names between them. The
 * sets live in the static configuredSearches map, filled from SearchCols when the panel is built.
 * commitChanges copies the map back and asks the main frame to update its search set. List edits
 * reach a set's map entry only when the combo moves away from it after a change, or on commit.
 */
package ca.renronor.maws.gui.config;

import ca.renronor.maws.SearchCols;
import ca.renronor.maws.gui.Maws2;
import ca.renronor.maws.gui.Utils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

public class SearchCriteriaConfig extends JPanel implements ConfigDialog.ConfigPanel, ActionListener {
    private JComboBox cb;
    private JList avail;
    private JList chosen;
    private JButton add;
    private JButton del;
    /**
     * Static, so every panel instance shares it; insertion order sets the combo order, and
     * saveCurrent refills a set's list in place rather than replacing it.
     */
    private static LinkedHashMap<String,ArrayList<SearchCols.RequestField>> configuredSearches = new LinkedHashMap<String,ArrayList<SearchCols.RequestField>>();
    /**
     * Set by forward and back and cleared each time a set is loaded; the item listener saves a
     * deselected set only when this is true.
     */
    private boolean changed;

    public SearchCriteriaConfig() {
        // Must run before the combo is built, since its items come from this map's keys.
        copyIn();
        setLayout( new GridBagLayout() );
        GridBagConstraints c = new GridBagConstraints( 0, 0, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets( 2, 4, 3, 8 ), 0, 0 );

        Set<String> names = configuredSearches.keySet();
        JPanel jp = new JPanel();
        jp.add( cb =new JComboBox( names.toArray( new String[names.size()] ) ) );
        jp.add( Box.createHorizontalGlue() );
        jp.add( add = Utils.createImageButton( "plus", "add", "Add new search style", "Add", this ) );
        jp.add( del = Utils.createImageButton( "cross", "remove", "Remove current style", "Remove", this ) );
        cb.addActionListener( this );
        c.gridwidth = 3;
        add( jp, c );
        c.gridy++;

        c.gridwidth = 1;
        add( new JLabel("Available Filters"), c );
        c.gridx += 2;
        add( new JLabel("Chosen Filters"), c );
        c.gridy++;
        c.gridx = 0;

        // Both lists span four rows in columns 0 and 2, leaving column 1 for the glue and the two
        // arrow buttons stacked between them.
        c.gridheight = 4;
        c.fill = GridBagConstraints.BOTH;
        c.weighty = 1;
        c.weightx = 1;
        add( new JScrollPane( avail = new JList( new DefaultListModel() ) ), c );
        c.gridx += 2;
        add( new JScrollPane( chosen = new JList( new DefaultListModel() ) ), c );
        c.fill = GridBagConstraints.NONE;
        c.weighty = 0;
        c.weightx = 0;

        c.gridx = 1;
        c.gridheight = 1;
        add( Box.createGlue(), c );
        c.gridy++;
        add( add = Utils.createImageResourceButton( "navigation/Forward24", "fwd", "Add selected fields to Chosen", "Add", this ), c );
        c.gridy++;
        add( add = Utils.createImageResourceButton( "navigation/Back24", "back", "Remove chosen fields, moving them back to Available", "Remove", this ), c );

        avail.setVisibleRowCount( 12 );
        avail.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        chosen.setVisibleRowCount( 12 );
        chosen.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );

        cb.setSelectedIndex( 0 ); // will call actionPerformed
        cb.addItemListener( new ItemListener() {
            @Override
            public void itemStateChanged( ItemEvent e ) {
                // JComboBox fires item events before its action event, so the chosen list still
                // holds the old set here and is saved under the deselected name before
                // actionPerformed reloads the lists.
                if (e.getStateChange() == ItemEvent.DESELECTED && changed)
                    saveCurrent( e.getItem().toString() );
            }
        } );
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        // Buttons are told apart by action command; the combo's own events fall through to the
        // source check.
        if (e.getActionCommand().equals( "back" ))
            back();
        else if (e.getActionCommand().equals( "fwd" ))
            forward();
        else if (e.getActionCommand().equals( "add" ))
            startNew();
        else if (e.getActionCommand().equals( "remove" )) {
            String name = cb.getSelectedItem().toString();
            configuredSearches.remove( name );
            cb.removeItemAt( cb.getSelectedIndex() );
        } else if (e.getSource() == cb) {
            // Loading a set: chosen gets its stored names, and available gets every requestable
            // name not chosen, in getAllRequestables order.
            changed = false;
            DefaultListModel chosenModel = (DefaultListModel)chosen.getModel();
            chosenModel.removeAllElements();
            String sel = cb.getSelectedItem().toString();
            ArrayList<SearchCols.RequestField> flds = configuredSearches.get( sel );
            for (SearchCols.RequestField fld : flds)
                chosenModel.addElement( fld.name );
            DefaultListModel availModel = (DefaultListModel)avail.getModel();
            availModel.removeAllElements();
            Collection<SearchCols.RequestField> all = SearchCols.getAllRequestables();
            for (SearchCols.RequestField fld : all) {
                if (!chosenModel.contains( fld.name ))
                    availModel.addElement( fld.name );
            }
            // The Remove button is disabled for the first two entries, so only sets from index 2
            // on can be removed.
            del.setEnabled( cb.getSelectedIndex() >= 2 );
        }
    }

    private void forward() {
        DefaultListModel availModel = (DefaultListModel)avail.getModel();
        DefaultListModel chosenModel = (DefaultListModel)chosen.getModel();
        Object[] availSelections = avail.getSelectedValues();
        if (availSelections == null || availSelections.length < 1) {
            return;
        }
        for (Object c : availSelections)
            availModel.removeElement( c );

        // Rebuilding instead of appending keeps chosen in getAllRequestables order: with
        // requestables A, B, C and C chosen, moving A gives A, C rather than C, A.
        chosenModel.removeAllElements();
        Collection<SearchCols.RequestField> all = SearchCols.getAllRequestables();
        for (SearchCols.RequestField fld : all) {
            if (!availModel.contains( fld.name ))
                chosenModel.addElement( fld.name );
        }
        changed = true;
    }

    private void back() {
        DefaultListModel availModel = (DefaultListModel)avail.getModel();
        DefaultListModel chosenModel = (DefaultListModel)chosen.getModel();
        Object[] chosenSelections = chosen.getSelectedValues();
        if (chosenSelections == null || chosenSelections.length < 1) {
            return;
        }
        // TBD either disable UI button until put into a known state??
        for (Object selected : chosenSelections)
            chosenModel.removeElement( selected );

        // Same rebuild as forward in the other direction, so available keeps the
        // getAllRequestables order.
        availModel.removeAllElements();
        Collection<SearchCols.RequestField> all = SearchCols.getAllRequestables();
        for (SearchCols.RequestField fld : all) {
            if (!chosenModel.contains( fld.name ))
                availModel.addElement( fld.name );
        }
        changed = true;
    }

    @Override
    public boolean commitChanges() {
        // The shown set may be unsaved, since the item listener saves only on a change of
        // selection.
        saveCurrent( cb.getSelectedItem().toString() );

        copyOut();
        Maws2.frame.updateSearchSet();
        return true;
    }

    private void saveCurrent( String name ) {
        ArrayList<SearchCols.RequestField> list = configuredSearches.get( name );
        if (list == null)
            System.err.println( "Cannot find list: "+name );
        else {
            // Clearing and refilling keeps the same list object in the map; names are turned back
            // into fields with getRequestByName.
            list.clear();
            ListModel model = chosen.getModel();
            for (int i = 0; i < model.getSize(); i++) {
                Object val = model.getElementAt( i );
                list.add( SearchCols.getRequestByName( val.toString() ) );
            }
        }
    }

    private void startNew() {
        String name = JOptionPane.showInputDialog( this, "Provide a name for the search set", "Create Search", JOptionPane.PLAIN_MESSAGE );
        // Blank or cancelled input is ignored; the duplicate check compares the untrimmed name
        // exactly.
        if (name != null && name.trim().length() > 0) {
            if (configuredSearches.get( name ) != null)
                JOptionPane.showMessageDialog( this, "That name is already in use", "Search", JOptionPane.ERROR_MESSAGE );
            else {
                configuredSearches.put( name, new ArrayList<SearchCols.RequestField>() );
                // Selecting the new item saves the previous set if it changed, then loads the
                // empty new set with every field available.
                cb.addItem( name );
                cb.setSelectedItem( name );
            }
        }
    }

    private void copyIn() {
        SearchCols.copyTo( configuredSearches );
    }

    private void copyOut() {
        SearchCols.copyFrom( configuredSearches );
    }
}
