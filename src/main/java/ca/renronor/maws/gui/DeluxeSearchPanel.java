/*
 * Lays out the advanced search form held by an AdvSearchList2 above Search and Reset buttons, and
 * turns its controls into a SearchRequest. Each control's component name is the search path it
 * feeds, and criteriaWalker walks the component tree, handing every named component to a
 * CriteriaVisitor. Separate visitors build criteria from the current selections, select a given
 * value, reset every control, or clear a control's cache and reload its items. Search builds the
 * request through getCriteria and passes it to the main frame to display, while showSimpleSearch
 * skips the form and searches one path and value.
 */
package ca.renronor.maws.gui;

import ca.renronor.maws.Cache;
import ca.renronor.maws.ConfigHelper;
import ca.renronor.maws.Criteria;
import ca.renronor.maws.SearchRequest;
import ca.renronor.maws.Searchable;
import ca.renronor.maws.ValueSearchable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ScrollPaneConstants;

@SuppressWarnings("serial")
public class DeluxeSearchPanel extends JPanel implements Reloadable {
	/**
	 * Item text that stands for no restriction; values equal to it are skipped when building
	 * criteria and selected when resetting lists.
	 */
	public static final String ANY = "Any";

	/**
	 * The container whose descendants are the criteria controls; every visitor walk starts from
	 * its child components.
	 */
	private AdvSearchList2 searchList = new AdvSearchList2();

	/**
	 * Callback that criteriaWalker applies to each named component found under the search list.
	 */
	public static interface CriteriaVisitor {
		void visit(Component comp);
	}

	/**
	 * Collects one Searchable for each control whose selection or text yields a grouping or value;
	 * getCriteria ANDs them together.
	 */
	private static final class CreateCriteriaVisitor implements CriteriaVisitor {
		ArrayList<Searchable> criteria = new ArrayList<Searchable>();

		@Override
		public void visit(Component comp) {
			// Values within one control are ORed by default; only text fields can switch to AND,
			// when the configuration asks for every word to match.
			SearchRequest.Combiner cc = SearchRequest.Combiner.or;
			String name = comp.getName();
			Object[] values = null;
			if (comp instanceof JComboBox) {
				JComboBox cb = (JComboBox) comp;
				values = new Object[]{cb.getSelectedItem()};
			} else if (comp instanceof JList) {
				JList list = (JList) comp;
				values = list.getSelectedValues();
			} else if (comp instanceof JTextField) {
				String txt = ((JTextField) comp).getText();
				// Splits on each single whitespace character, so runs of spaces yield empty
				// strings, which the blank check below drops.
				values = txt.split("\\s");
				if (ConfigHelper.textMatchAll()) {
					cc = SearchRequest.Combiner.and;
				}
			} else {
				// Unknown control types leave values null and contribute nothing.
				System.err.println("Unsupported control: " + comp.getClass().getName());
			}
			if (values == null) {
				return;
			}

			// a comma separated name searches several paths at once
			String[] names;
			// Example: name "a,b" with selected values x and y builds OR(cc(a=x, a=y), cc(b=x,
			// b=y)); with a single name and a single value the result is just the ValueSearchable
			// a=x, with no grouping.
			if (name.indexOf(',') > 0) {
				names = name.split(",");
			} else {
				names = new String[]{name};
			}
			Searchable searches = null;
			Searchable top = (names.length > 1 ? new Criteria(SearchRequest.Combiner.or)
					: null);
			for (String s : names) {
				// A group is created only when there are several values; a lone value becomes nc
				// itself.
				Searchable nc = (values.length > 1 ? new Criteria(cc)
						: null);
				for (int j = 0; j < values.length; j++) {
					String v = values[j].toString();
					// Skips the ANY placeholder and blank words, so a single such value leaves nc
					// null and that path adds nothing.
					if (v.equals(ANY) || v.trim().length() < 1) {
						continue;
					}
					Searchable vs = new ValueSearchable(s, v);
					if (nc != null) {
						((Criteria) nc).add(vs);
					} else {
						nc = vs;
					}
				}
				// With several paths, each path's result joins the OR group; with one path, its
				// result, possibly null, is the whole search.
				if (top != null) {
					if (nc != null) {
						((Criteria) top).add(nc);
						searches = top;
					}
				} else {
					top = nc;
					searches = top;
				}
			}
			if (searches != null) {
				criteria.add(searches);
			}
		}
	}

	/**
	 * Selects or enters one value in the control whose name equals path exactly; every other
	 * control is left as it is.
	 */
	private static final class AddCriteriaVisitor implements CriteriaVisitor {
		private String path;
		private String value;

		private AddCriteriaVisitor(String path, String value) {
			this.path = path;
			this.value = value;
		}

		@Override
		public void visit(Component comp) {
			if (!comp.getName().equals(path)) {
				return;
			}
			if (comp instanceof JComboBox) {
				JComboBox cb = (JComboBox) comp;
				// A value that is not among the items leaves the combo box selection unchanged.
				int i = indexOf(cb.getModel(), value);
				if (i >= 0) {
					cb.setSelectedIndex(i);
				}
			} else if (comp instanceof JList) {
				JList list = (JList) comp;
				// The current selection is saved first because setSelectedIndex replaces it; it is
				// then restored with i added, so the value joins the list's selection instead of
				// replacing it.
				int[] selectedIndices = list.getSelectedIndices();
				int i = indexOf(list.getModel(), value);
				list.setSelectedIndex(i);
				// getSelectedIndices returns indices in ascending order, which the binary search
				// relies on.
				int foundAt = Arrays.binarySearch(selectedIndices, i);
				if (foundAt >= 0) {
					list.setSelectedIndices(selectedIndices);
				} else {
					int[] result = new int[selectedIndices.length + 1];
					System.arraycopy(selectedIndices, 0, result, 0,
							selectedIndices.length);
					result[selectedIndices.length] = i;
					list.setSelectedIndices(result);
				}
			} else if (comp instanceof JTextField) {
				((JTextField) comp).setText(value);
			} else {
				System.err.println("Unsupported control: "
						+ comp.getClass().getName());
			}
		}
	}

	/**
	 * The index of the item shown as value; numeric fields hold Integer or Double items.
	 */
	private static int indexOf(ListModel model, String value) {
		for (int i = 0; i < model.getSize(); i++) {
			if (String.valueOf(model.getElementAt(i)).equals(value)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns every control to its unrestricted state: the first combo item, the ANY list entry,
	 * or empty text.
	 */
	private static final class ResetCriteriaVisitor implements CriteriaVisitor {
		@Override
		public void visit(Component comp) {
			if (comp instanceof JComboBox) {
				JComboBox cb = (JComboBox) comp;
				cb.setSelectedIndex(0);
			} else if (comp instanceof JList) {
				JList list = (JList) comp;
				list.setSelectedValue(DeluxeSearchPanel.ANY, true);
			} else if (comp instanceof JTextField) {
				((JTextField) comp).setText("");
			} else {
				System.err.println("Unsupported control: "
						+ comp.getClass().getName());
			}
		}
	}

	/**
	 * An inner rather than static class because it reloads controls through this panel's
	 * searchList.
	 */
	private final class PuntCacheVisitor implements CriteriaVisitor {
		@Override
		public void visit(Component comp) {
			String name = comp.getName();
			if (comp instanceof JComboBox) {
				// Drops the cache entry keyed by the control's name, then reloads the control's
				// items; text fields are skipped.
				Cache.clear(name);
				JComboBox cb = (JComboBox) comp;
				searchList.reload(cb);
			} else if (comp instanceof JList) {
				Cache.clear(name);
				JList list = (JList) comp;
				searchList.reload(list);
			}
		}
	}

	/**
	 * Wraps the single ValueSearchable in an AND group, leaving the form's controls untouched.
	 */
	public static void showSimpleSearch(String path, String value) {
		ArrayList<Searchable> criteria = new ArrayList<Searchable>();
		criteria.add(new ValueSearchable(path, value));
		SearchRequest req = new SearchRequest(new Criteria(
				SearchRequest.Combiner.and, criteria));
		Maws2.frame.showSearchResult(req);
	}

	public DeluxeSearchPanel() {
		super(new BorderLayout(5, 5));

		// The glue in the centre takes any spare height, keeping the list at its preferred height
		// at the top of the scrolled view.
		JPanel jp = new JPanel(new BorderLayout());
		jp.add(searchList, BorderLayout.NORTH);
		jp.add(Box.createGlue(), BorderLayout.CENTER);
		JScrollPane scrollPane = new JScrollPane(jp,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// Sets the scroll step for the mouse wheel and arrow buttons to 16 pixels.
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		add(scrollPane, BorderLayout.CENTER);

		final JButton search = Utils.createImageTextButton(
				"magnifier-zoom-16", "search",
				"Search for games that match above criteria", "Search", null);
		search.setForeground(new Color(0x232347));
		
		final JButton reset = Utils.createImageTextButton("wand-16", "Reset",
				"Reset search criteria", "Reset", null);
		reset.setForeground(new Color(0x932347));
		
		JPanel sb = new JPanel();
		sb.add(Box.createGlue());
		sb.add(search);
		sb.add(Box.createHorizontalStrut(7));
		sb.add(reset);
		sb.add(Box.createGlue());

		sb.setBorder(BorderFactory.createEtchedBorder());
		add(sb, BorderLayout.SOUTH);
		// The strut makes the panel's preferred width at least 250 pixels.
		add(Box.createHorizontalStrut(250), BorderLayout.NORTH);

		ActionListener searchAction = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SearchRequest req = getCriteria();
				Maws2.frame.showSearchResult(req);
			}
		};
		search.addActionListener(searchAction);
		reset.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				resetCriteria();
			}
		});
	}

	@Override
	public void reload() {
		searchList.reload();
	}

	public void puntCaches() {
		criteriaWalker(new PuntCacheVisitor());
	}

	public void setSearchStyle(String name) {
		searchList.setGUI(name);
	}

	public SearchRequest getCriteria() {
		CreateCriteriaVisitor visitor = new CreateCriteriaVisitor();
		criteriaWalker(visitor);
		ArrayList<Searchable> criteria = visitor.criteria;
		// Criteria from every control are ANDed; searchList.negate is passed to the top-level group.
		return new SearchRequest(new Criteria(SearchRequest.Combiner.and,
				criteria, searchList.negate));
	}

	/**
	 * Starts a walk from the direct children of the search list.
	 */
	private void criteriaWalker(CriteriaVisitor visitor) {
		Component[] comps = searchList.getComponents();
		criteriaWalker(comps, visitor);
	}

	/**
	 * Depth first: a component that has a name is passed to the visitor and its children are not
	 * entered, while an unnamed JComponent is descended into, so controls must carry names and the
	 * containers around them must not.
	 */
	public void criteriaWalker(Component[] comps, CriteriaVisitor visitor) {
		for (int i = 0; i < comps.length; i++) {
			Component c = comps[i];
			String name = c.getName();
			if (name != null && name.trim().length() >= 0) {
				visitor.visit(c);
			} else if (c instanceof JComponent) {
				Component[] children = ((JComponent) c).getComponents();
				criteriaWalker(children, visitor);
			}
		}
	}

	/**
	 * Selects value in the control named path, keeping any existing list selection.
	 */
	public void addCriteria(String path, String value) {
		criteriaWalker(new AddCriteriaVisitor(path, value));
	}

	public void resetCriteria() {
		criteriaWalker(new ResetCriteriaVisitor());
	}
}
