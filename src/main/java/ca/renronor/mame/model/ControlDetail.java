package ca.renronor.mame.model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the serialized form depends on the class shape and changing
 * fields breaks reading of earlier data.
 */
public class ControlDetail implements Serializable
{

    public enum ControlType
    {
        joystick,
        paddle,
        trackball,
        button,
        dial,
        pedal,
        lightgun,
        ad_stick,
        coin,
        start,
        /**
         * Listed apart from joystick and ad_stick; code that switches on this enum has to handle
         * it on its own.
         */
        stick,
    };

    public enum Axis
    {
        up,
        down,
        left,
        right,
        x,
        y,
        z,
    };

    public enum Side
    {
        left,
        right,
    };

    /**
     * Fields are package-private, so classes in this package can bypass the setters, including the
     * interning in setColour.
     */
    String baseName;
    int playerNum;
    ControlType type;
    String ctlDtl;
    Axis axis;
    String colour;
    Side side;
    /**
     * A plain int, so it reads as 0 when never set.
     */
    int count;
    String function;

    /**
     * Gets the value of the baseName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getBaseName()
    {
        return baseName;
    }

    /**
     * Sets the value of the baseName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setBaseName(final String value)
    {
        baseName = value;
    }

    /**
     * Gets the value of the playerNum property.
     * 
     */
    public int getPlayerNum()
    {
        return playerNum;
    }

    /**
     * Sets the value of the playerNum property.
     * 
     */
    public void setPlayerNum(final int value)
    {
        playerNum = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link ControlType }
     * 
     */
    public ControlType getType()
    {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *            allowed object is {@link ControlType }
     * 
     */
    public void setType(final ControlType value)
    {
        type = value;
    }

    /**
     * Gets the value of the ctlDtl property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCtlDtl()
    {
        return ctlDtl;
    }

    /**
     * Sets the value of the ctlDtl property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCtlDtl(final String value)
    {
        ctlDtl = value;
    }

    /**
     * Gets the value of the axis property.
     * 
     * @return possible object is {@link Axis }
     * 
     */
    public Axis getAxis()
    {
        return axis;
    }

    /**
     * Sets the value of the axis property.
     * 
     * @param value
     *            allowed object is {@link Axis }
     * 
     */
    public void setAxis(final Axis value)
    {
        axis = value;
    }

    /**
     * Gets the value of the colour property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getColour()
    {
        return colour;
    }

    /**
     * Sets the value of the colour property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setColour(final String value)
    {
        // Interning makes colours that are equal share one instance, which saves memory when many
        // details repeat the same colour. A null value throws here instead of being stored.
        colour = value.intern();
    }

    /**
     * Gets the value of the side property.
     * 
     * @return possible object is {@link Side }
     * 
     */
    public Side getSide()
    {
        return side;
    }

    /**
     * Sets the value of the side property.
     * 
     * @param value
     *            allowed object is {@link Side }
     * 
     */
    public void setSide(final Side value)
    {
        side = value;
    }

    /**
     * Gets the value of the count property.
     * 
     */
    public int getCount()
    {
        return count;
    }

    /**
     * Sets the value of the count property.
     * 
     */
    public void setCount(final int value)
    {
        count = value;
    }

    public String getFunction()
    {
        return function;
    }

    public void setFunction(final String function)
    {
        this.function = function;
    }

}
