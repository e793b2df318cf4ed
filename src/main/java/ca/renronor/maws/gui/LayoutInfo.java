/*
 * Holds a minimum size and a fill flag for each of width columns and height rows, with arrays
 * sized from the constructor arguments.
 */
package ca.renronor.maws.gui;

import java.io.Serializable;

class LayoutInfo implements Serializable {
    int width, height;
    int[] minWidth;
    int[] minHeight;
    boolean[] fillX;
    boolean[] fillY;

    LayoutInfo(int w, int h) {
        this.width = w;
        this.height = h;
        minWidth = new int[w];
        minHeight = new int[h];
        fillX = new boolean[w];
        fillY = new boolean[h];
    }
}
