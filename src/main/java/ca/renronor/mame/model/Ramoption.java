/*
 * Holds a RAM option entry as two plain strings, read and written through accessors.
 */
package ca.renronor.mame.model;

import java.io.Serializable;

public class Ramoption implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The underscore is needed because default is a Java keyword.
     */
    private String _default;
    private String ramoption;

    public String getDefault() {
        return _default;
    }

    public void setDefault(String _default) {
        this._default = _default;
    }

    public String getRamoption() {
        return ramoption;
    }

    public void setRamoption(String ramoption) {
        this.ramoption = ramoption;
    }
}
