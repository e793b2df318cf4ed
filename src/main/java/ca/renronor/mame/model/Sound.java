/*
 * Stores a machine's number of sound channels in a serializable bean; the count is 0 until
 * setChannels is called.
 */
package ca.renronor.mame.model;

import java.io.Serializable;

/**
 * The sound output of a machine.
 */
public class Sound implements Serializable {
    private static final long serialVersionUID = 1L;

    private int channels;

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }
}
