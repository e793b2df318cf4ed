package ca.renronor.mame.model;

import ca.renronor.maws.Config;

import java.io.Serializable;

public class Display implements Serializable
{

    private static final long serialVersionUID = 1L;

    public enum RotateEnum
    {
        /**
         * Leading underscores because enum constants can't start with a digit; _90 and _270 are
         * the quarter turns that make a display vertical.
         */
        _270, _180, _90, _0,
    }

    public enum TypeEnum
    {
        raster,
        lcd,
        unknown,
        svg,
        vector,
    }

    public enum FlipxEnum
    {
        no,
        yes,
    }

    public enum Orientation
    {
        horizontal,
        vertical,
    }

    /**
     * A null rotate counts as horizontal, as does _0 or _180.
     */
    public Orientation getOrientation()
    {
        if (rotate != null && (rotate.equals(RotateEnum._90)
            || rotate.equals(RotateEnum._270)))
        {
            return Orientation.vertical;
        }
        else
        {
            return Orientation.horizontal;
        }
    }
    /**
     * vtotal, vbend, vbstart, htotal, hbend and hbstart are stored as given; no check is made that
     * start, end and total fit together.
     */
    private int vtotal;
    private int hbend;
    private RotateEnum rotate;
    private String tag;
    private int width;
    private int pixclock;
    private int vbend;
    private TypeEnum type;
    private int height;
    private int hbstart;
    /**
     * Defaults to no, so it is never null unless set to null.
     */
    private FlipxEnum flipx = FlipxEnum.no;
    private int htotal;
    /**
     * A double rather than an int, as this is the only field that holds a fractional rate.
     */
    private double refresh;
    private int vbstart;

    /**
     * Gets the value of the vtotal property.
     * 
     */
    public int getVtotal()
    {
        return vtotal;
    }

    /**
     * Sets the value of the vtotal property.
     * 
     */
    public void setVtotal(final int value)
    {
        vtotal = value;
    }

    /**
     * Gets the value of the hbend property.
     * 
     */
    public int getHbend()
    {
        return hbend;
    }

    /**
     * Sets the value of the hbend property.
     * 
     */
    public void setHbend(final int value)
    {
        hbend = value;
    }

    /**
     * Gets the value of the rotate property.
     * 
     * @return possible object is {@link RotateEnum }
     * 
     */
    public RotateEnum getRotate()
    {
        return rotate;
    }

    /**
     * Sets the value of the rotate property.
     * 
     * @param value
     *            allowed object is {@link RotateEnum }
     * 
     */
    public void setRotate(final RotateEnum value)
    {
        rotate = value;
    }

    /**
     * Gets the value of the tag property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTag()
    {
        return tag;
    }

    /**
     * Sets the value of the tag property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTag(final String value)
    {
        tag = value;
    }

    /**
     * Gets the value of the width property.
     * 
     */
    public int getWidth()
    {
        return width;
    }

    /**
     * Sets the value of the width property.
     * 
     */
    public void setWidth(final int value)
    {
        width = value;
    }

    /**
     * Returns "widthxheight", swapped for vertical displays when the
     * "swap-res" setting is enabled.
     */
    public String getResolution()
    {
        // The setting is read on every call, so a change takes effect without rebuilding the
        // Display. A missing value and anything not "true" (ignoring case) both leave the order
        // unswapped.
        String swapres = Config.getConfig("general", "swap-res");
        if (swapres != null
            && Boolean.parseBoolean(swapres)
            && getOrientation() == Orientation.vertical)
        {
            // For a vertical 320x240 display with swapping on, this returns "240x320".
            return height + "x" + width;
        }

        // Unset dimensions stay 0, giving "0x0".
        return width + "x" + height;
    }

    /**
     * Gets the value of the pixclock property.
     * 
     */
    public int getPixclock()
    {
        return pixclock;
    }

    /**
     * Sets the value of the pixclock property.
     * 
     */
    public void setPixclock(final int value)
    {
        pixclock = value;
    }

    /**
     * Gets the value of the vbend property.
     * 
     */
    public int getVbend()
    {
        return vbend;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link TypeEnum }
     * 
     */
    public TypeEnum getType()
    {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *            allowed object is {@link TypeEnum }
     * 
     */
    public void setType(final TypeEnum value)
    {
        type = value;
    }

    /**
     * Gets the value of the height property.
     * 
     */
    public int getHeight()
    {
        return height;
    }

    /**
     * Sets the value of the height property.
     * 
     */
    public void setHeight(final int value)
    {
        height = value;
    }

    /**
     * Gets the value of the hbstart property.
     * 
     */
    public int getHbstart()
    {
        return hbstart;
    }

    /**
     * Gets the value of the flipx property.
     * 
     * @return possible object is {@link FlipxEnum }
     * 
     */
    public FlipxEnum getFlipx()
    {
        return flipx;
    }

    /**
     * Sets the value of the flipx property.
     * 
     * @param value
     *            allowed object is {@link FlipxEnum }
     * 
     */
    public void setFlipx(final FlipxEnum value)
    {
        flipx = value;
    }

    /**
     * Gets the value of the htotal property.
     * 
     */
    public int getHtotal()
    {
        return htotal;
    }

    /**
     * Gets the value of the refresh property.
     * 
     */
    public double getRefresh()
    {
        return refresh;
    }

    /**
     * Gets the value of the vbstart property.
     * 
     */
    public int getVbstart()
    {
        return vbstart;
    }

    /**
     * Sets the value of the vbend property.
     * 
     */
    public void setVbend(final int value)
    {
        vbend = value;
    }

    /**
     * Sets the value of the hbstart property.
     * 
     */
    public void setHbstart(final int value)
    {
        hbstart = value;
    }

    /**
     * Sets the value of the htotal property.
     * 
     */
    public void setHtotal(final int value)
    {
        htotal = value;
    }

    /**
     * Sets the value of the refresh property.
     * 
     */
    public void setRefresh(final double value)
    {
        refresh = value;
    }

    /**
     * Sets the value of the vbstart property.
     * 
     */
    public void setVbstart(final int value)
    {
        vbstart = value;
    }

}
