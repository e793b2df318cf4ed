/*
 * Lays out a container's children on a grid read from GridBagConstraints, keeping a private copy
 * of each child's constraints in comptable. Adding a child records its constraints and widens
 * numCols and numRows. Each sizing or layout call then rebuilds a LayoutInfo from the visible
 * children, holding per-column widths, per-row heights and which columns and rows may stretch.
 * getMinSize turns that into a total size. layoutContainer stretches the flagged tracks to the
 * parent and places every visible child in its cell. No sizes are cached between calls.
 */
package ca.renronor.maws.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Grid layout that takes GridBagConstraints but uses only gridx, gridy, gridwidth, gridheight and
 * fill. Each column is as wide as its widest visible cell, and each row is as tall as its tallest
 * cell. Cells are placed 4 px apart. A component added without constraints takes cell 0, 0.
 */
public class MyFancyLayoutManager implements LayoutManager2 {
	/**
	 * Flags for getLayoutInfo. MINSIZE takes each child's minimum width while heights stay
	 * preferred, and PREFERREDSIZE takes the preferred size.
	 */
	protected final static int	MINSIZE = 1;
	protected final static int	PREFERREDSIZE = 2;
	
	/**
	 * numCols grows with gridx+gridwidth and numRows with gridy+gridheight. Both only ever grow;
	 * removing a component never shrinks them.
	 */
	int	numCols;
	int numRows;
	
	/**
	 * Entries are created on add or on the first lookup of an unknown child, and dropped on
	 * remove.
	 */
	protected Hashtable<Component,GridBagConstraints>   comptable;

    /**
     * Used for null constraints and for children that have no entry yet.
     */
    protected GridBagConstraints   		defaultConstraints;
	
    public MyFancyLayoutManager() {
        comptable = new Hashtable<Component,GridBagConstraints>();
        defaultConstraints = new GridBagConstraints();
        // Forced to 0 because a new GridBagConstraints holds RELATIVE in gridx and gridy, which
        // this layout cannot index.
        defaultConstraints.gridx = defaultConstraints.gridy = 0;
    }
    
    /**
     * Null constraints are accepted, and the component gets a copy of defaultConstraints. Any
     * type other than GridBagConstraints throws.
     */
    public void addLayoutComponent(Component comp, Object constraints) {
        if (constraints == null)
            constraints = defaultConstraints;
        if (constraints instanceof GridBagConstraints) {
            GridBagConstraints c = (GridBagConstraints) constraints;
            // A clone is stored, so later changes to the caller's object do not move the
            // component.
            setConstraints(comp, c);
            // Hidden components extend the grid too, so one shown later falls inside it.
            numCols = Math.max(c.gridx+c.gridwidth, numCols);
            numRows = Math.max(c.gridy+c.gridheight, numRows);
        } else {
            throw new IllegalArgumentException("cannot add to layout: constraints must be a GridBagConstraint");
        }
    }

    /**
     * No upper bound, so the container may grow without limit.
     */
    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return (float)0.0;
    }

    public float getLayoutAlignmentY(Container target) {
        return (float)0.0;
    }

    /**
     * Nothing to clear, since every sizing call recomputes from the children.
     */
    public void invalidateLayout(Container target) {
    }

    /**
     * Name-based adds record nothing; such a child gets a copy of defaultConstraints at its first
     * lookup.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        removeConstraints(comp);
    }
	
	public Dimension preferredLayoutSize(Container parent) {
		LayoutInfo  info = getLayoutInfo(parent, PREFERREDSIZE);
        return getMinSize(parent, info);
    }
	
    /**
     * Only widths drop to minimum sizes; row heights are still preferred sizes, as getLayoutInfo
     * reads them.
     */
    public Dimension minimumLayoutSize(Container parent) {
        LayoutInfo  info = getLayoutInfo(parent, MINSIZE);
        return getMinSize(parent, info);
    }
    
    public void layoutContainer(Container parent) {
        Component comp;
        Component [] components;
        components = parent.getComponents();
        
        if (components.length == 0) {
            return;
        }
        // Starts from preferred sizes. If the parent is narrower than that total, column widths
        // are swapped for the minimum-size ones while row heights stay preferred.
        LayoutInfo  info = getLayoutInfo(parent, PREFERREDSIZE);
        Dimension dim = getMinSize(parent, info);
        if (parent.getWidth() < dim.width) {
            LayoutInfo  li = getLayoutInfo(parent, MINSIZE);
            dim.width = getMinSize(parent, li).width;
            info.minWidth = li.minWidth;
            info.width = li.width;
        }
        
        Rectangle r = new Rectangle(dim.width, dim.height);
        
        int[]   colwidths;
        int[]   rowheights;
        colwidths = new int[info.width];
        rowheights = new int[info.height];

        // Working copies, so the stretching below leaves info unchanged.
        System.arraycopy(info.minWidth, 0, colwidths, 0, info.width);
        System.arraycopy(info.minHeight, 0, rowheights, 0, info.height);
        
        GridBagConstraints constraints;

        // Extra or missing width is split evenly over the fill columns and may be negative,
        // shrinking them. Integer division drops the remainder: diffw 10 over 3 columns adds 3 to
        // each and leaves 1 px unused. With no fill column, widths stay as computed.
        int diffw = parent.getWidth() - r.width;
        if (diffw != 0) {
            int count = 0;
            for (int i = 0; i < info.width; i++) {
                if (info.fillX[i]){
                    count++;
                }
            }
            if (count > 0) {
                for (int i = 0; i < info.width; i++) {
                    if (info.fillX[i]) {
                        colwidths[i] += (diffw / count);
                    }
                }
            }
        }

        // Height only grows; a parent shorter than the total leaves rows at their computed height.
        int diffh = parent.getHeight() - r.height;
        if (diffh > 0) {
            int count = 0;
            for (int i = 0; i < info.height; i++) {
                if (info.fillY[i]){
                    count++;
                }
            }
            if (count > 0) {
                for (int i = 0; i < info.height; i++) {
                    if (info.fillY[i]) {
                        rowheights[i] += (diffh / count);
                    }
                }
            }
        }
       
		int[]   colpos;
		int[]   rowpos;
		colpos = new int[info.width];
		rowpos = new int[info.height];
     
		// Tracks start at the top-left inset, each one following the previous track's size plus
		// the 4 px gap. For example, left inset 2 and widths 50 and 60 put the columns at 2, 56
		// and 120.
		colpos[0] = parent.getInsets().left;
		rowpos[0] = parent.getInsets().top;
		for (int i = 1; i < info.width; i++) {
		    colpos[i] = colpos[i-1]+4+colwidths[i-1];
		}
		for (int i = 1; i < info.height; i++) {
		    rowpos[i] = rowpos[i-1]+4+rowheights[i-1];
		}
       
		for (int compindex = 0; compindex < components.length; compindex++) {
            comp = components[compindex];
            if (comp.isVisible()) {
                // Each visible child gets the size of the cell at its gridx and gridy;
                // lookupConstraints may create its entry here.
                constraints = lookupConstraints(comp);
                comp.setLocation(colpos[constraints.gridx], 
                                 rowpos[constraints.gridy]);
                comp.setSize(colwidths[constraints.gridx], 
                             rowheights[constraints.gridy]);
            }
       	}
   	}
	
    private void setConstraints(Component comp, GridBagConstraints constraints) {
        comptable.put(comp, (GridBagConstraints) constraints.clone());
    }

    private void removeConstraints(Component comp) {
        comptable.remove(comp);
    }
	
    /**
     * Returns the stored object itself, so changes to it change the layout. An unknown component
     * is given a copy of defaultConstraints first.
     */
    protected GridBagConstraints lookupConstraints(Component comp) {
        GridBagConstraints constraints = comptable.get(comp);
        if (constraints == null) {
            setConstraints(comp, defaultConstraints);
            constraints = comptable.get(comp);
        }
        return constraints;
    }
    
    /**
     * Works like lookupConstraints but returns a clone, so callers cannot alter the stored entry.
     */
    public GridBagConstraints getConstraints(Component comp) {
        GridBagConstraints constraints = comptable.get(comp);
        if (constraints == null) {
            setConstraints(comp, defaultConstraints);
            constraints = comptable.get(comp);
        }
        return (GridBagConstraints) constraints.clone();        
    }
	
    /**
     * Holds the AWT tree lock while reading the child list and sizes. Each column's width is the
     * largest width of any visible child whose gridx is that column, and each row's height is
     * found the same way by gridy.
     */
    protected LayoutInfo getLayoutInfo(Container parent, int sizeflag) {
        LayoutInfo  info;
        GridBagConstraints constraints;
        
        synchronized (parent.getTreeLock()) {
            info = new LayoutInfo(numCols,numRows);
            
		    Component   comp;
		    Component [] components;
		    components = parent.getComponents();
		    for (int compindex = 0; compindex < components.length; compindex++) {
			    comp = components[compindex];
			    if (comp.isVisible()) {
				    constraints = lookupConstraints(comp);
                    Dimension   size;
                    size = comp.getPreferredSize();
				    if (sizeflag == MINSIZE){
				    	size.width = comp.getMinimumSize().width;
				    }
                    info.minWidth[constraints.gridx] = Math.max(size.width, info.minWidth[constraints.gridx]);
                    info.minHeight[constraints.gridy] = Math.max(size.height, info.minHeight[constraints.gridy]);
                    // Only single-column children can make a column stretch, and only with fill
                    // HORIZONTAL or BOTH. Rows follow the same rule with gridheight and VERTICAL.
                    if ((constraints.gridwidth == 1) && ((constraints.fill == GridBagConstraints.BOTH) || (constraints.fill == GridBagConstraints.HORIZONTAL))) {
                        info.fillX[constraints.gridx] = true;
                    }
                    if ((constraints.gridheight == 1) && ((constraints.fill == GridBagConstraints.BOTH) || (constraints.fill == GridBagConstraints.VERTICAL))) {
                        info.fillY[constraints.gridy] = true;
                    }
		        }
		    }
        }   
		return info;
    }
	
    /**
     * Sums column widths and row heights plus insets and the 4 px gaps between them.
     */
    protected Dimension getMinSize(Container parent, LayoutInfo info) {
        Dimension d = new Dimension();
        
        Insets insets = parent.getInsets();
        int t = 0;
        
        for (int i=0; i < info.width; i++){
        	t += info.minWidth[i];
        }
        // Math.max keeps the gap term at 0 for an empty grid. For example, widths 50, 60 and 70
        // with insets 2 and 2 give 180 + 4 + 8 = 192.
        d.width = t + insets.left + insets.right + Math.max(0, info.width - 1) * 4;
        
        t = 0;
        
        for (int i=0; i < info.height; i++){
        	t += info.minHeight[i];
        }
        d.height = t + insets.top + insets.bottom + Math.max(0, info.height - 1) * 4;
        
        return d;
    }
    
}
