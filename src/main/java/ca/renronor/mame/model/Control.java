package ca.renronor.mame.model;

import java.io.Serializable;

public class Control implements Serializable
{

    private static final long serialVersionUID = 1L;

    public enum ReverseEnum
    {
        no,
        yes,
    };

    private int sensitivity;
    private int minimum;
    private int keydelta;
    private int maximum;
    private String type;
    /**
     * Defaults to no, so a control whose reverse is never set still reads as not reversed.
     */
    private ReverseEnum reverse = ReverseEnum.no;

    private String ways;
    private String ways2;
    /**
     * Unlike ways and ways2, this one is an int and has no part in getTypeWays.
     */
    private int ways3;

    /**
     * Derived from type, ways and ways2 by getTypeWays; left out of serialized form.
     */
    private transient String typeWays;

    /**
     * Gets the value of the reverse property.
     * 
     * @return possible object is {@link ReverseEnum }
     * 
     */
    public ReverseEnum getReverse()
    {
        return reverse;
    }

    /**
     * Sets the value of the reverse property.
     * 
     * @param value
     *            allowed object is {@link ReverseEnum }
     * 
     */
    public void setReverse(final ReverseEnum value)
    {
        reverse = value;
    }

    /**
     * Gets the value of the ways3 property.
     * 
     */
    public int getWays3()
    {
        return ways3;
    }

    /**
     * Sets the value of the ways3 property.
     * 
     */
    public void setWays3(final int value)
    {
        ways3 = value;
    }

    /**
     * Gets the value of the ways2 property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getWays2()
    {
        return ways2;
    }

    /**
     * Sets the value of the ways2 property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setWays2(final String value)
    {
        ways2 = value;
    }

    /**
     * Gets the value of the sensitivity property.
     * 
     */
    public int getSensitivity()
    {
        return sensitivity;
    }

    /**
     * Sets the value of the sensitivity property.
     * 
     */
    public void setSensitivity(final int value)
    {
        sensitivity = value;
    }

    /**
     * Gets the value of the minimum property.
     * 
     */
    public int getMinimum()
    {
        return minimum;
    }

    /**
     * Sets the value of the minimum property.
     * 
     */
    public void setMinimum(final int value)
    {
        minimum = value;
    }

    /**
     * Gets the value of the keydelta property.
     * 
     */
    public int getKeydelta()
    {
        return keydelta;
    }

    /**
     * Sets the value of the keydelta property.
     * 
     */
    public void setKeydelta(final int value)
    {
        keydelta = value;
    }

    /**
     * Gets the value of the maximum property.
     * 
     */
    public int getMaximum()
    {
        return maximum;
    }

    /**
     * Sets the value of the maximum property.
     * 
     */
    public void setMaximum(final int value)
    {
        maximum = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getType()
    {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setType(final String value)
    {
        type = value;
    }

    /**
     * Joystick types get the number of ways appended (e.g. "joy4way",
     * "vjoy2way"); other types are returned unchanged. The result is cached.
     */
    public String getTypeWays()
    {
        // The cache is filled once and never cleared, so later calls to setType, setWays or
        // setWays2 don't change the result. Being transient, it is rebuilt on first use after
        // deserialization.
        if (typeWays == null)
        {
            // Only the suffix is checked, so "joy" itself and any other type ending in "joy" are
            // rewritten too; a null type throws here.
            if (type.endsWith("joy"))
            {
                String vertical = "";
                String w = ways;
                // A null ways throws before any mapping is tried. Half-way values round up to the
                // full count, so "3 (half4)" yields "joy4way" for a type of "joy".
                if (ways.equals("3 (half4)"))
                {
                    w = "4";
                }
                else if (ways.equals("5 (half8)"))
                {
                    w = "8";
                }
                else if (ways.equals("vertical2"))
                {
                    w = "2";
                    vertical = "v";
                }
                else if (ways.equals("8") && (ways2 != null)
                    && ways2.equals("2"))
                {
                    w = "4";
                }
                // Any ways value not matched above is copied through as is, so "2" gives
                // "joy2way".
                typeWays = String.format("%s%s%sway", vertical, type, w);
            }
            else
            {
                typeWays = type;
            }
        }
        return typeWays;
    }

    /**
     * Gets the value of the ways property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getWays()
    {
        return ways;
    }

    /**
     * Sets the value of the ways property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setWays(final String value)
    {
        ways = value;
    }

}
