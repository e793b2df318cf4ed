/*
 * Shows a search result as a sortable table with a count label beneath it. The decorator passed to
 * Utils.createTablePanel keeps a reference to the table and applies the given or default sort
 * keys. It also reports each finished sort to the main frame, opens the detail screen on a double
 * click and colours rows by the game's resource type. getSelectionCount and getSelectedGames read
 * theTable, which is assigned in that decorator's updateTable.
 */
package ca.renronor.maws.gui;

import ca.renronor.mame.model.Game;
import ca.renronor.maws.DataAccess;
import ca.renronor.maws.SearchResult;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;

@SuppressWarnings("serial")
public class SearchResultScreen extends JPanel implements Reloadable{
	static final private Color CLONE_COLOUR = new Color(0x9794aa);
	static final private Color BIOS_COLOUR = new Color(0xb43c3c);
	/**
	 * Used when no sort keys are passed: column 1, ascending.
	 */
	private static final ArrayList<RowSorter.SortKey> defaultSort;
	static {
		defaultSort = new ArrayList<RowSorter.SortKey>();
		defaultSort.add(new RowSorter.SortKey(1, SortOrder.ASCENDING) );
	}
	
	final SearchResult result;
	final List<? extends RowSorter.SortKey> sortKeys;
	private JTable theTable;

	public SearchResultScreen(SearchResult result, List<? extends RowSorter.SortKey> sortKeys){
		super(new BorderLayout(5,5));
		this.result = result;
		this.sortKeys = sortKeys;
		doGUI();
		
	}
	
	private void doGUI(){
		JPanel container = Utils.createTablePanel(result.resultFields, result.data, true, new Utils.TableDecorator() {
			public JTable updateTable( JTable table) {
				theTable = table;
				table.getRowSorter().setSortKeys(sortKeys == null ? defaultSort : sortKeys );
				table.getRowSorter().addRowSorterListener(new RowSorterListener(){
					public void sorterChanged(RowSorterEvent e) {
						// Only SORTED events pass the new keys to the frame.
						if( e.getType() == RowSorterEvent.Type.SORTED ){
							Maws2.frame.setSort(e.getSource().getSortKeys());
						}
					}
				});
				table.addMouseListener( new MouseAdapter(){
					public void mousePressed( MouseEvent me ){
						if (me.getClickCount() == 2) {     // to detect double click events
							JTable table = (JTable) me.getSource();
							Point p = me.getPoint(); // get the coordinates of the double click
							int row = table.rowAtPoint(p);
							int rowCount = table.getRowCount();
							// The name list follows the table's current view order, so row, a view
							// index from rowAtPoint, points at the clicked game in it.
							String[] list = new String[rowCount];
							for( int i=0; i<rowCount; i++ ){
								list[i] = table.getValueAt(i, 0).toString();
							}
							Maws2.frame.startDetailScreen( list, row );
						}
					}
				});
				return table;
			}
			public void formatCell(JTable tbl, int row, int col, Component comp) {
				// Colour comes from the game named in column 0. A null value or an unknown game
				// leaves the foreground unchanged, and any type other than Parent or Clone gets
				// the BIOS colour.
				Object val = tbl.getValueAt(row, 0);
				if( val == null ) return;
				Game game = DataAccess.da.getGame(val.toString());
				if( game == null ) return;
				if( game.getResourceType() == Game.ResourceTypesEnum.Parent )
					comp.setForeground(Color.BLACK);
				else if( game.getResourceType() == Game.ResourceTypesEnum.Clone )
					comp.setForeground(CLONE_COLOUR);
				else
					comp.setForeground(BIOS_COLOUR);
			}
		});
		add(container, BorderLayout.CENTER);
		add(new JLabel("Search returned " + result.data.length + " results"), BorderLayout.SOUTH );
	}
	
	public void reload(){
		// The label at index 1 is removed before the table panel, so index 0 still refers to the
		// panel.
		remove(1);
		remove(0);
		doGUI();
	}

	public int getSelectionCount() {
		return theTable.getSelectedRowCount();
	}

	public ArrayList<String> getSelectedGames() {
		// Selected rows are view indices and JTable.getValueAt takes view indices, so the names
		// stay correct under sorting.
		int[] selectedRows = theTable.getSelectedRows();
		ArrayList<String> result = new ArrayList<String>(selectedRows.length);
		for( int selectedRow : selectedRows ){
			result.add(theTable.getValueAt(selectedRow, 0).toString());
		}
		return result;
	}

	public SearchResult getSearchResult(){
		return result;
	}
	
}
