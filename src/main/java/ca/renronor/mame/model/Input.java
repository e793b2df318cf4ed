/*
 * Holds a machine's input section: coin, player and button counts, tilt and service flags, an
 * ordered list of controls, and control details keyed by base name. Lists and maps are filled
 * through add methods and read back as read-only views or single lookups.
 */
package ca.renronor.mame.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Input implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum TiltEnum {
        no, yes
    }

    public enum ServiceEnum {
        no, yes
    }

    private int coins;
    private TiltEnum tilt = TiltEnum.no;
    private int players;
    private ServiceEnum service = ServiceEnum.no;
    private int buttons;
    private ArrayList<Control> controls = new ArrayList<>();
    /**
     * LinkedHashMap keeps control details in insertion order; re-adding an existing baseName keeps
     * that key's original position.
     */
    private LinkedHashMap<String, ControlDetail> details = new LinkedHashMap<>();

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public TiltEnum getTilt() {
        return tilt;
    }

    public void setTilt(TiltEnum tilt) {
        this.tilt = tilt;
    }

    public int getPlayers() {
        return players;
    }

    public void setPlayers(int players) {
        this.players = players;
    }

    public ServiceEnum getService() {
        return service;
    }

    public void setService(ServiceEnum service) {
        this.service = service;
    }

    public int getButtons() {
        return buttons;
    }

    public void setButtons(int buttons) {
        this.buttons = buttons;
    }

    public Control getControl(int index) {
        return controls.get(index);
    }

    public List<Control> getControls() {
        return Collections.unmodifiableList(controls);
    }

    public void addControl(Control control) {
        controls.add(control);
    }

    public ControlDetail getControlDetail(String baseName) { return details.get(baseName); }

    public Map<String, ControlDetail> getControlDetails() {
        return Collections.unmodifiableMap(details);
    }

    /**
     * Keyed by the detail's baseName field. A duplicate silently replaces the earlier entry with
     * no warning, unlike the name-keyed maps in Game.
     */
    public void addControlDetail(ControlDetail control) { details.put(control.baseName, control); }
}
