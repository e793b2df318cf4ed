package ca.renronor.mame.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Device
    implements Serializable
{

    private static final long serialVersionUID = 1L;

    private String tag;
    private String mandatory;
    /**
     * Underscore prefix because interface is a reserved word in Java.
     */
    private String _interface;
    private String type;

    /**
     * Keyed by instance name, so each name holds at most one instance.
     */
    private HashMap<String, Instance> instances =
        new HashMap<String, Instance>();

    private HashMap<String, Extension> extensions =
        new HashMap<String, Extension>();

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
     * Gets the value of the mandatory property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMandatory()
    {
        return mandatory;
    }

    /**
     * Sets the value of the mandatory property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setMandatory(final String value)
    {
        mandatory = value;
    }

    /**
     * Gets the value of the interface property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getInterface()
    {
        return _interface;
    }

    /**
     * Sets the value of the interface property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setInterface(final String value)
    {
        this._interface = value;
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

    public Instance getInstance(final String name)
    {
        return instances.get(name);
    }

    public Map<String, Instance> getInstances()
    {
        // Callers get a read-only view: it reflects later additions, but can't be altered through
        // it.
        return Collections.unmodifiableMap(instances);
    }

    public void addInstance(final Instance instance)
    {
        // put returns the value it replaced, so a non-null result means a duplicate name; the new
        // instance wins and only a warning is printed. The name is read twice, so it should not
        // change in between.
        if (instances.put(instance.getName(), instance) != null)
        {
            System.err.println("Warning - data being overwritten: " +
                "Device.instance; key='" + instance.getName() + "'");
        }
    }

    public Extension getExtension(final String name)
    {
        return extensions.get(name);
    }

    public Map<String, Extension> getExtensions()
    {
        return Collections.unmodifiableMap(extensions);
    }

    public void addExtension(final Extension extension)
    {
        // Same rule as for instances: the last extension with a given name replaces the earlier
        // one, with a warning.
        if (extensions.put(extension.getName(), extension) != null)
        {
            System.err.println("Warning - data being overwritten: " +
                "Device.extension; key='" + extension.getName() + "'");
        }
    }
}
