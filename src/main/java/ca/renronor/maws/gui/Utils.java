package ca.renronor.maws.gui;

import ca.renronor.maws.SearchCols;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Builders for the buttons, labels and tables of the GUI. Images are looked up as
 * /images/&lt;name&gt;.png on the class path; where one is missing, the alternative text shows.
 */
public class Utils {

	/**
	 * Lets a caller adjust the table that createTablePanel builds, and each cell as it is
	 * rendered.
	 */
	public interface TableDecorator {
		JTable updateTable(JTable table);

		void formatCell(JTable table, int row, int col, Component comp);
	}

	private Utils() {
	}

	private static ImageIcon getIcon(String resource) {
		URL url = Maws2.class.getResource(resource);
		// A missing resource gives null, which JButton and JLabel accept as no icon.
		return url == null ? null : new ImageIcon(url);
	}

	private static JButton createButton(ImageIcon icon, String actionCommand, String toolTipText, String text, ActionListener listener) {
		JButton button = new JButton(text, icon);
		button.setActionCommand(actionCommand);
		button.setToolTipText(toolTipText);
		if (listener != null) {
			button.addActionListener(listener);
		}
		return button;
	}

	/**
	 * A button with the image, or with altText where there is no image.
	 */
	public static JButton createImageButton(String imageName, String actionCommand, String toolTipText, String altText, ActionListener listener) {
		ImageIcon icon = getIcon("/images/" + imageName + ".png");
		// Text is set only when the icon is missing, so a found image shows alone.
		return createButton(icon, actionCommand, toolTipText, icon == null ? altText : null, listener);
	}

	public static JButton createImageTextButton(String imageName, String actionCommand, String toolTipText, String text, ActionListener listener) {
		// The text always shows, together with the icon when one is found.
		return createButton(getIcon("/images/" + imageName + ".png"), actionCommand, toolTipText, text, listener);
	}

	/**
	 * Like createImageButton, with the Java look and feel graphics: name is e.g. "navigation/Back24".
	 */
	public static JButton createImageResourceButton(String name, String actionCommand, String toolTipText, String altText, ActionListener listener) {
		ImageIcon icon = getIcon("/toolbarButtonGraphics/" + name + ".gif");
		return createButton(icon, actionCommand, toolTipText, icon == null ? altText : null, listener);
	}

	/**
	 * A label with the image, or an empty label where there is none.
	 */
	public static JLabel createImageLabel(String imageName) {
		return new JLabel(getIcon("/images/" + imageName + ".png"));
	}

	/**
	 * Scales the image to fit within width x height, keeping its aspect ratio.
	 */
	public static Image scaleImage(BufferedImage image, int width, int height) {
		// The smaller factor keeps both sides within bounds: 400x200 into 100x100 gives 0.25, so
		// 100x50. Smaller images are scaled up.
		double scale = Math.min((double) width / image.getWidth(), (double) height / image.getHeight());
		// Math.max keeps each side at least one pixel; a very thin image would otherwise round to
		// zero, which getScaledInstance rejects.
		return image.getScaledInstance(Math.max(1, (int) (image.getWidth() * scale)), Math.max(1, (int) (image.getHeight() * scale)), Image.SCALE_SMOOTH);
	}

	/**
	 * A read-only, sortable table of data, one column per field, headed by the field's name.
	 * With scrollable the table sits in a scroll pane; otherwise its header stands above it.
	 */
	public static JPanel createTablePanel(List<SearchCols.FieldInfo> fields, Object[][] data, boolean scrollable, final TableDecorator decorator) {
		// Each data row must hold one value per field, in the same order as fields.
		Object[] names = new Object[fields.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = fields.get(i).name;
		}
		final DefaultTableModel model = new DefaultTableModel(data, names) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}

			// The class that all of a column's values share, so numbers sort as numbers.
			@Override
			public Class<?> getColumnClass(int col) {
				// Null cells are skipped; mixed classes give Object, as does an all-null or empty
				// column. Every row is scanned on each call.
				Class<?> cls = null;
				for (int row = 0; row < getRowCount(); row++) {
					Object value = getValueAt(row, col);
					if (value != null) {
						if (cls != null && cls != value.getClass()) {
							return Object.class;
						}
						cls = value.getClass();
					}
				}
				return cls == null ? Object.class : cls;
			}
		};
		JTable table = new JTable(model) {
			@Override
			public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
				Component comp = super.prepareRenderer(renderer, row, column);
				// Selected rows keep the renderer's selection colours; only the others go to the
				// decorator.
				if (!isRowSelected(row)) {
					// decorator is used without a null check here and at updateTable, so it must
					// not be null.
					decorator.formatCell(this, row, column, comp);
				}
				return comp;
			}
		};
		// Header clicks sort rows; getColumnClass decides whether a column sorts as numbers or
		// text.
		table.setAutoCreateRowSorter(true);
		for (int i = 0; i < names.length; i++) {
			String widest = fields.get(i).widest;
			if (widest != null) {
				// 8 pixels of padding beyond the width of the widest text in the table's font.
				table.getColumnModel().getColumn(i).setPreferredWidth(table.getFontMetrics(table.getFont()).stringWidth(widest) + 8);
			}
		}
		// The decorator may return a different table; the returned one is the one placed in the
		// panel.
		table = decorator.updateTable(table);

		JPanel panel = new JPanel(new BorderLayout());
		if (scrollable) {
			panel.add(new JScrollPane(table), BorderLayout.CENTER);
		} else {
			// Outside a scroll pane a JTable shows no header, so the header is added above it by
			// hand.
			panel.add(table.getTableHeader(), BorderLayout.NORTH);
			panel.add(table, BorderLayout.CENTER);
		}
		return panel;
	}
}
