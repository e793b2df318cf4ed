/*
 * Holds one MAME machine entry: scalar attributes such as name, year and flags, plus collections
 * of ROMs, disks, chips, devices, slots and other child parts, filled through add methods and
 * exposed as read-only views. Several getters derive their value instead of returning a field.
 * getResourceType classifies the entry, and getChdRequired checks disks, devices and the clone
 * chain through the shared DataAccess.da lookup. getCpus and getAudios filter chips into cached
 * lists. Name-keyed maps warn on stderr and replace the old entry when a duplicate name is added,
 * while list-backed parts keep every addition in order.
 */
package ca.renronor.mame.model;

import ca.renronor.maws.DataAccess;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Game implements Serializable {
    /**
     * Each yes/no enum models one two-valued attribute; the fields below default every such flag
     * to no except runnable, which starts as yes.
     */
    public enum IsmechanicalEnum {
        no, yes
    }

    public enum IsdeviceEnum {
        no, yes
    }

    public enum IsbiosEnum {
        no, yes
    }

    public enum RunnableEnum {
        no, yes
    }

    public enum TrueFalseEnum {
        no, yes
    }

    public enum HasSamplesEnum {
        no, yes
    }

    /**
     * Result type of getResourceType, giving one category per entry.
     */
    public enum ResourceTypesEnum {
        BIOS, Parent, Clone, Mechanical
    }

    private String sampleof;
    /**
     * These defaults apply whenever the loader never calls the matching setter, so an entry with
     * no explicit flags counts as a runnable machine that is not a BIOS, device or mechanical
     * entry.
     */
    private IsmechanicalEnum ismechanical = IsmechanicalEnum.no;
    private IsdeviceEnum isdevice = IsdeviceEnum.no;
    private IsbiosEnum isbios = IsbiosEnum.no;
    private RunnableEnum runnable = RunnableEnum.yes;
    private String romof;
    private String name;
    private String cloneof;
    private String sourcefile;
    private String description;
    private String year;
    private String manufacturer;
    private String genre;
    private String category;
    private String versionAdded;
    /**
     * Player counts stay 0 until set; the setters accept any int value.
     */
    private int maxSimPlrs;
    private int maxAltPlrs;
    private boolean hiscoreDatSupport;
    private String miscControlsDetails;
    private String history;
    private String info;
    /**
     * cheatCodes has no initializer, so getCheatCodes returns null until setCheatCodes is called,
     * and the setter stores the caller's list itself.
     */
    private ArrayList<String> cheatCodes;
    /**
     * Map-backed parts are keyed by each child's getName(), and HashMap iteration order is
     * unspecified; the ArrayList parts keep insertion order and allow duplicates.
     */
    private HashMap<String, Biosset> biossets = new HashMap<>();
    private ArrayList<Rom> roms = new ArrayList<>();
    private HashMap<String, Disk> disks = new HashMap<>();
    private ArrayList<DeviceRef> device_refs = new ArrayList<>();
    private ArrayList<Sample> samples = new ArrayList<>();
    private ArrayList<Chip> chips = new ArrayList<>();
    private ArrayList<Port> ports = new ArrayList<>();
    private ArrayList<Display> displaies = new ArrayList<>();
    /**
     * sound, input and driver are single children and stay null until their setters run.
     */
    private Sound sound;
    private Input input;
    private ArrayList<Dipswitch> dipswitchs = new ArrayList<>();
    private HashMap<String, Configuration> configurations = new HashMap<>();
    private HashMap<String, Adjuster> adjusters = new HashMap<>();
    private Driver driver;
    private ArrayList<Device> devices = new ArrayList<>();
    private HashMap<String, Slot> slots = new HashMap<>();
    private HashMap<String, Softwarelist> softwarelists = new HashMap<>();
    private ArrayList<Ramoption> ramoptions = new ArrayList<>();
    /**
     * Lazy caches filled by getCpus and getAudios on first use; null means the list has not been
     * built yet.
     */
    private List<String> cpus;
    private List<String> audios;

    /**
     * Checks run in priority order and the first match wins, so a BIOS that also names a clone
     * parent is BIOS, and a mechanical clone is Clone. A cloneof that is null, empty or only
     * spaces does not count, so such an entry falls through to Mechanical or Parent.
     */
    public ResourceTypesEnum getResourceType() {
        if (isbios.equals(Game.IsbiosEnum.yes))
            return ResourceTypesEnum.BIOS;
        if (cloneof != null && cloneof.trim().length() > 0)
            return ResourceTypesEnum.Clone;
        if (ismechanical.equals(Game.IsmechanicalEnum.yes))
            return ResourceTypesEnum.Mechanical;
        return ResourceTypesEnum.Parent;
    }

    /**
     * Delegates to getChdRequired2; the device-extension check in getChdRequired1 is not consulted
     * here.
     */
    public TrueFalseEnum getChdRequired() {
        return getChdRequired2();
    }

    /**
     * Returns yes as soon as any device lists an extension named chd in any letter case; with no
     * devices or no such extension the answer is no.
     */
    public TrueFalseEnum getChdRequired1() {
        for (Device device : devices) {
            Map<String, Extension> extensions = device.getExtensions();
            for (Extension extension : extensions.values()) {
                if (extension.getName().equalsIgnoreCase("chd"))
                    return TrueFalseEnum.yes;
            }
        }
        return TrueFalseEnum.no;
    }

    public TrueFalseEnum getChdRequired2() {
        // a CHD is needed for disks, hard disk or CD-ROM devices, or when the parent game needs one
        if (disks.size() > 0) {
            return TrueFalseEnum.yes;
        }
            // Device types are compared case-sensitively, so only the exact strings harddisk and
            // cdrom match.
            for (Device device : devices) {
                if (device.getType().equals("harddisk") || device.getType().equals("cdrom"))
                    return TrueFalseEnum.yes;
            }
        // For a clone, the answer comes from the parent and recurses up the clone chain. For
        // example, clone A of B, where B has a disk, yields yes through B.
        if (cloneof != null) {
            // Relies on DataAccess.da being populated. When the lookup returns null, a warning is
            // printed only if cloneof is not blank, and the method falls through to no.
            Game parent = DataAccess.da.getGame(cloneof);
            if (parent != null)
                return parent.getChdRequired();
            else if (cloneof.trim().length() > 0)
                System.err.println("Could not find parent game '" + cloneof + "'");
        }
        return TrueFalseEnum.no;
    }

    public TrueFalseEnum getMature() {
        // Case-insensitive substring test on either field, so a genre of "Shooter / Mature" or a
        // category of "MATURE Fighter" both give yes; a null field is simply skipped.
        if ((genre != null && genre.toLowerCase().contains("mature")) || (category != null && category.toLowerCase().contains("mature"))) {
            return TrueFalseEnum.yes;
        }
        return TrueFalseEnum.no;
    }

    /**
     * Yes when at least one Sample has been added; sampleof on its own does not affect the result.
     */
    public HasSamplesEnum getSamplesRequired() {
        if (samples != null && samples.size() > 0)
            return HasSamplesEnum.yes;
        else
            return HasSamplesEnum.no;
    }

    public String getSampleof() {
        return sampleof;
    }

    public void setSampleof(String sampleof) {
        this.sampleof = sampleof;
    }

    public IsmechanicalEnum getIsmechanical() {
        return ismechanical;
    }

    public void setIsmechanical(IsmechanicalEnum ismechanical) {
        this.ismechanical = ismechanical;
    }

    public IsdeviceEnum getIsdevice() {
        return isdevice;
    }

    public void setIsdevice(IsdeviceEnum isdevice) {
        this.isdevice = isdevice;
    }

    public IsbiosEnum getIsbios() {
        return isbios;
    }

    public void setIsbios(IsbiosEnum isbios) {
        this.isbios = isbios;
    }

    public RunnableEnum getRunnable() {
        return runnable;
    }

    public void setRunnable(RunnableEnum runnable) {
        this.runnable = runnable;
    }

    public String getRomof() {
        return romof;
    }

    public void setRomof(String romof) {
        this.romof = romof;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCloneof() {
        return cloneof;
    }

    public void setCloneof(String cloneof) {
        this.cloneof = cloneof;
    }

    public String getSourcefile() {
        return sourcefile;
    }

    public void setSourcefile(String sourcefile) {
        this.sourcefile = sourcefile;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getVersionAdded() {
        return versionAdded;
    }

    public void setVersionAdded(String versionAdded) {
        this.versionAdded = versionAdded;
    }

    public int getMaxSimPlrs() {
        return maxSimPlrs;
    }

    public void setMaxSimPlrs(int maxSimPlrs) {
        this.maxSimPlrs = maxSimPlrs;
    }

    public int getMaxAltPlrs() {
        return maxAltPlrs;
    }

    public void setMaxAltPlrs(int maxAltPlrs) {
        this.maxAltPlrs = maxAltPlrs;
    }

    public boolean isHiscoreDatSupport() {
        return hiscoreDatSupport;
    }

    public void setHiscoreDatSupport(boolean hiscoreDatSupport) {
        this.hiscoreDatSupport = hiscoreDatSupport;
    }

    public String getMiscControlsDetails() {
        return miscControlsDetails;
    }

    public void setMiscControlsDetails(String miscControlsDetails) {
        this.miscControlsDetails = miscControlsDetails;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public ArrayList<String> getCheatCodes() {
        return cheatCodes;
    }

    public void setCheatCodes(ArrayList<String> cheatCodes) {
        this.cheatCodes = cheatCodes;
    }

    /**
     * Returns null when no bios set with that name was added.
     */
    public Biosset getBiosset(String name) {
        return biossets.get(name);
    }

    /**
     * Read-only live view: writes through it throw UnsupportedOperationException, and later
     * addBiosset calls show up in it, so changes must go through this class.
     */
    public Map<String, Biosset> getBiossets() {
        return Collections.unmodifiableMap(biossets);
    }

    /**
     * Keyed by the child's name; a second entry with the same name replaces the first, and the
     * stderr warning is the only sign of it.
     */
    public void addBiosset(Biosset biosset) {
        if (biossets.put(biosset.getName(), biosset) != null)
            System.err.println("Warning - data being overwritten: Game.biosset; key='" + biosset.getName() + "'");
    }

    /**
     * Stops at the first ROM whose status is baddump. ROMs default to good, so a game with no
     * ROMs, or only ROMs whose status was never set, gives no.
     */
    public Game.TrueFalseEnum getBadDumpRoms() {
        for (Rom rom : roms) {
            if (rom.getStatus().equals(Rom.StatusEnum.baddump))
                return Game.TrueFalseEnum.yes;
        }
        return Game.TrueFalseEnum.no;
    }

    /**
     * Same early-exit scan as getBadDumpRoms, but looking for nodump.
     */
    public Game.TrueFalseEnum getNoDumpRoms() {
        for (Rom rom : roms) {
            if (rom.getStatus().equals(Rom.StatusEnum.nodump))
                return Game.TrueFalseEnum.yes;
        }
        return Game.TrueFalseEnum.no;
    }

    /**
     * Indexes follow addRom order; an out-of-range index throws IndexOutOfBoundsException.
     */
    public Rom getRom(int index) {
        return roms.get(index);
    }

    public List<Rom> getRoms() {
        return Collections.unmodifiableList(roms);
    }

    /**
     * No duplicate check, so the same ROM may appear more than once.
     */
    public void addRom(Rom rom) {
        roms.add(rom);
    }

    public Disk getDisk(String name) {
        return disks.get(name);
    }

    public Map<String, Disk> getDisks() {
        return Collections.unmodifiableMap(disks);
    }

    public void addDisk(Disk disk) {
        if (disks.put(disk.getName(), disk) != null)
            System.err.println("Warning - data being overwritten: Game.disk; key='" + disk.getName() + "'");
    }

    public DeviceRef getDeviceRef(int index) {
        return device_refs.get(index);
    }

    public List<DeviceRef> getDeviceRefs() {
        return Collections.unmodifiableList(device_refs);
    }

    public void addDeviceRef(DeviceRef device_ref) {
        device_refs.add(device_ref);
    }

    public Sample getSample(int index) {
        return samples.get(index);
    }

    public List<Sample> getSamples() {
        return Collections.unmodifiableList(samples);
    }

    public void addSample(Sample sample) {
        samples.add(sample);
    }

    public Port getPort(int index) {
        return ports.get(index);
    }

    public List<Port> getPorts() {
        return Collections.unmodifiableList(ports);
    }

    public void addPort(Port port) {
        ports.add(port);
    }

    public Chip getChip(int index) {
        return chips.get(index);
    }

    public List<Chip> getChips() {
        return Collections.unmodifiableList(chips);
    }

    public void addChip(Chip chip) {
        chips.add(chip);
    }

    /**
     * Built once from the chips present at the first call and then reused, so chips added
     * afterwards are not reflected. The list returned is the cache itself, not a read-only view.
     */
    public List<String> getCpus() {
        if (cpus == null) {
            cpus = new ArrayList<>();
            for (Chip chip : chips) {
                // Only chips of type cpu are kept, by name and in chip order.
                if (chip.getType().equals(Chip.TypeEnum.cpu))
                    cpus.add(chip.getName());
            }
        }
        return cpus;
    }

    /**
     * Same lazy caching as getCpus, keeping only audio chips.
     */
    public List<String> getAudios() {
        if (audios == null) {
            audios = new ArrayList<>();
            for (Chip chip : chips) {
                if (chip.getType().equals(Chip.TypeEnum.audio))
                    audios.add(chip.getName());
            }
        }
        return audios;
    }

    public Display getDisplay(int index) {
        return displaies.get(index);
    }

    /**
     * Like the other list getters, this returns a read-only view that reflects later addDisplay
     * calls.
     */
    public List<Display> getDisplaies() {
        return Collections.unmodifiableList(displaies);
    }

    public void addDisplay(Display display) {
        displaies.add(display);
    }

    public Sound getSound() {
        return sound;
    }

    public void setSound(Sound sound) {
        this.sound = sound;
    }

    public Input getInput() {
        return input;
    }

    public void setInput(Input input) {
        this.input = input;
    }

    public Dipswitch getDipswitch(int index) {
        return dipswitchs.get(index);
    }

    public List<Dipswitch> getDipswitchs() {
        return Collections.unmodifiableList(dipswitchs);
    }

    public void addDipswitch(Dipswitch dipswitch) {
        dipswitchs.add(dipswitch);
    }

    public Configuration getConfiguration(String name) {
        return configurations.get(name);
    }

    public Map<String, Configuration> getConfigurations() {
        return Collections.unmodifiableMap(configurations);
    }

    public void addConfiguration(Configuration configuration) {
        if (configurations.put(configuration.getName(), configuration) != null)
            System.err.println("Warning - data being overwritten: Game.configuration; key='" + configuration.getName() + "'");
    }

    public Adjuster getAdjuster(String name) {
        return adjusters.get(name);
    }

    public Map<String, Adjuster> getAdjusters() {
        return Collections.unmodifiableMap(adjusters);
    }

    public void addAdjuster(Adjuster adjuster) {
        if (adjusters.put(adjuster.getName(), adjuster) != null)
            System.err.println("Warning - data being overwritten: Game.adjuster; key='" + adjuster.getName() + "'");
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    public Device getDevice(int index) {
        return devices.get(index);
    }

    public List<Device> getDevices() {
        return Collections.unmodifiableList(devices);
    }

    public void addDevice(Device device) {
        devices.add(device);
    }

    public Slot getSlot(String name) {
        return slots.get(name);
    }

    public Map<String, Slot> getSlots() {
        return Collections.unmodifiableMap(slots);
    }

    public void addSlot(Slot slot) {
        if (slots.put(slot.getName(), slot) != null)
            System.err.println("Warning - data being overwritten: Game.slot; key='" + slot.getName() + "'");
    }

    public Softwarelist getSoftwarelist(String name) {
        return softwarelists.get(name);
    }

    public Map<String, Softwarelist> getSoftwarelists() {
        return Collections.unmodifiableMap(softwarelists);
    }

    public void addSoftwarelist(Softwarelist softwarelist) {
        if (softwarelists.put(softwarelist.getName(), softwarelist) != null)
            System.err.println("Warning - data being overwritten: Game.softwarelist; key='" + softwarelist.getName() + "'");
    }

    public Ramoption getRamoption(int index) {
        return ramoptions.get(index);
    }

    public List<Ramoption> getRamoptions() {
        return Collections.unmodifiableList(ramoptions);
    }

    /**
     * Ram options are appended in order with no duplicate check.
     */
    public void addRamoption(Ramoption ramoption) {
        ramoptions.add(ramoption);
    }
}
