package ca.renronor.mame.model;

import java.io.Serializable;

/**
 * Declares no enum for palettesize, which is kept as a String and may be null.
 */
public class Driver
    implements Serializable
{

    /**
     * The seven status enums hold the same three constants but are separate types, so a value of
     * one can't be assigned to a field of another without converting by name.
     */
    public enum ProtectionEnum
    {
        imperfect, good, preliminary,
    }

    public enum GraphicEnum
    {
        imperfect, good, preliminary,
    }

    public enum ColorEnum
    {
        imperfect, good, preliminary,
    }

    public enum StatusEnum
    {
        imperfect, good, preliminary,
    }

    public enum SoundEnum
    {
        imperfect, good, preliminary,
    }

    public enum CocktailEnum
    {
        imperfect, good, preliminary,
    }

    public enum EmulationEnum
    {
        imperfect, good, preliminary,
    }

    public enum SavestateEnum
    {
        /**
         * Savestate uses supported and unsupported instead of the three quality levels the other
         * properties use.
         */
        supported, unsupported,
    }

    private static final long serialVersionUID = 1L;

    /**
     * Every enum field starts as null, so an unset property is neither good nor imperfect and
     * callers should check for null before comparing.
     */
    private ProtectionEnum protection;
    private String palettesize;
    private GraphicEnum graphic;
    private ColorEnum color;
    private StatusEnum status;
    private SoundEnum sound;
    private CocktailEnum cocktail;
    private EmulationEnum emulation;
    private SavestateEnum savestate;

    /**
     * Gets the value of the protection property.
     * 
     * @return possible object is {@link ProtectionEnum }
     * 
     */
    public ProtectionEnum getProtection()
    {
        return protection;
    }

    /**
     * Sets the value of the protection property.
     * 
     * @param value
     *            allowed object is {@link ProtectionEnum }
     * 
     */
    public void setProtection(final ProtectionEnum value)
    {
        protection = value;
    }

    /**
     * Gets the value of the palettesize property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPalettesize()
    {
        return palettesize;
    }

    /**
     * Sets the value of the palettesize property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPalettesize(final String value)
    {
        palettesize = value;
    }

    /**
     * Gets the value of the graphic property.
     * 
     * @return possible object is {@link GraphicEnum }
     * 
     */
    public GraphicEnum getGraphic()
    {
        return graphic;
    }

    /**
     * Sets the value of the graphic property.
     * 
     * @param value
     *            allowed object is {@link GraphicEnum }
     * 
     */
    public void setGraphic(final GraphicEnum value)
    {
        graphic = value;
    }

    /**
     * Gets the value of the color property.
     * 
     * @return possible object is {@link ColorEnum }
     * 
     */
    public ColorEnum getColor()
    {
        return color;
    }

    /**
     * Sets the value of the color property.
     * 
     * @param value
     *            allowed object is {@link ColorEnum }
     * 
     */
    public void setColor(final ColorEnum value)
    {
        color = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return possible object is {@link StatusEnum }
     * 
     */
    public StatusEnum getStatus()
    {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *            allowed object is {@link StatusEnum }
     * 
     */
    public void setStatus(final StatusEnum value)
    {
        status = value;
    }

    /**
     * Gets the value of the sound property.
     * 
     * @return possible object is {@link SoundEnum }
     * 
     */
    public SoundEnum getSound()
    {
        return sound;
    }

    /**
     * Sets the value of the sound property.
     * 
     * @param value
     *            allowed object is {@link SoundEnum }
     * 
     */
    public void setSound(final SoundEnum value)
    {
        sound = value;
    }

    /**
     * Gets the value of the cocktail property.
     * 
     * @return possible object is {@link CocktailEnum }
     * 
     */
    public CocktailEnum getCocktail()
    {
        return cocktail;
    }

    /**
     * Sets the value of the cocktail property.
     * 
     * @param value
     *            allowed object is {@link CocktailEnum }
     * 
     */
    public void setCocktail(final CocktailEnum value)
    {
        cocktail = value;
    }

    /**
     * Gets the value of the emulation property.
     * 
     * @return possible object is {@link EmulationEnum }
     * 
     */
    public EmulationEnum getEmulation()
    {
        return emulation;
    }

    /**
     * Sets the value of the emulation property.
     * 
     * @param value
     *            allowed object is {@link EmulationEnum }
     * 
     */
    public void setEmulation(final EmulationEnum value)
    {
        emulation = value;
    }

    /**
     * Gets the value of the savestate property.
     * 
     * @return possible object is {@link SavestateEnum }
     * 
     */
    public SavestateEnum getSavestate()
    {
        return savestate;
    }

    /**
     * Sets the value of the savestate property.
     * 
     * @param value
     *            allowed object is {@link SavestateEnum }
     * 
     */
    public void setSavestate(final SavestateEnum value)
    {
        savestate = value;
    }

}
