/*
 * Describes one ROM image of a machine: name, region, size, offset, checksums, merge and bios
 * references, plus its dump status and optional flag. All of these are set and read through plain
 * accessors.
 */
package ca.renronor.mame.model;

import java.io.Serializable;

public class Rom implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum StatusEnum {
        good, baddump, nodump
    }

    public enum OptionalEnum {
        no, yes
    }

    private String region;
    /**
     * Checksums are stored as text exactly as given; nothing here checks their format.
     */
    private String crc;
    /**
     * Status starts as good, so Game.getBadDumpRoms and Game.getNoDumpRoms only react to ROMs
     * whose status was set explicitly.
     */
    private StatusEnum status = StatusEnum.good;
    private OptionalEnum optional = OptionalEnum.no;
    private String merge;
    private String name;
    private String sha1;
    /**
     * offset is kept as a string rather than parsed into a number.
     */
    private String offset;
    private String bios;
    private int size;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCrc() {
        return crc;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }

    public StatusEnum getStatus() {
        return status;
    }

    public void setStatus(StatusEnum status) {
        this.status = status;
    }

    public OptionalEnum getOptional() {
        return optional;
    }

    public void setOptional(OptionalEnum optional) {
        this.optional = optional;
    }

    public String getMerge() {
        return merge;
    }

    public void setMerge(String merge) {
        this.merge = merge;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getBios() {
        return bios;
    }

    public void setBios(String bios) {
        this.bios = bios;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
