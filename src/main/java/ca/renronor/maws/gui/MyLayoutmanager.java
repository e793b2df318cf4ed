package ca.renronor.maws.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.text.JTextComponent;

/**
 * Sizes its parent to fit the wrapped height of the text component at the parent's current width.
 */
class MyLayoutmanager implements LayoutManager {
	
	Dimension dim;
	/** The parent's size that dim was computed for. */
	Dimension size;
	JTextComponent ep;

	MyLayoutmanager( JTextComponent ep ){
		this.ep = ep;
	}

	public void addLayoutComponent(String name, Component comp) {}

	public void removeLayoutComponent(Component comp) {}

	public Dimension preferredLayoutSize(Container parent) {
		// Cached until the parent's size changes. While the parent has zero width, returns the
		// minimum size and caches nothing.
		if (dim == null || !parent.getSize().equals(size)) {
			if(parent.getSize().width == 0)
				return minimumLayoutSize(parent);
			size = parent.getSize();
			dim = new Dimension( size.width, size.height == 0 ? 50 : getContentHeight(size.width) + 12 );
		}
		return dim;
	}

	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(100,20);
	}

	public void layoutContainer(Container parent) {
		parent.getComponent(0).setSize(parent.getSize().width, parent.getSize().height);
	}
	
	/**
	 * A very tall height lets the preferred height reflect only the line wrapping at width w.
	 */
	public int getContentHeight(int w){
		ep.setSize(w,Short.MAX_VALUE);
		return ep.getPreferredSize().height;
	}

}
