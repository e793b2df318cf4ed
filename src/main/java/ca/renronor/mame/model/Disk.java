/*
 * Describes one disk image that a machine needs: its name, md5 and sha1 checksums, merge name,
 * region and index, plus three flags for writability, dump status and whether it is optional. Each
 * field is stored and returned as given, with no checks between fields, and the class is
 * serializable with the rest of the machine model.
 */
package ca.renronor.mame.model;

import java.io.Serializable;

/**
 * A disk image (CHD) of a machine. Status defaults to good, optional and writable to no.
 */
public class Disk implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Lower-case constants, so name() gives the status words good, baddump and nodump.
     */
    public enum StatusEnum {
        good, baddump, nodump
    }

    public enum OptionalEnum {
        no, yes
    }

    public enum WritableEnum {
        no, yes
    }

    private String name;
    /**
     * Both checksums are kept as the text they were given, unchecked, and each stays null if it is
     * never set.
     */
    private String md5;
    private String sha1;
    private String merge;
    private String region;
    /**
     * 0 until setIndex is called.
     */
    private int index;
    /**
     * These start at no, good and no, so a disk whose setters are never called is read-only, a
     * good dump and not optional.
     */
    private WritableEnum writable = WritableEnum.no;
    private StatusEnum status = StatusEnum.good;
    private OptionalEnum optional = OptionalEnum.no;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public String getMerge() {
        return merge;
    }

    public void setMerge(String merge) {
        this.merge = merge;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public WritableEnum getWritable() {
        return writable;
    }

    public void setWritable(WritableEnum writable) {
        this.writable = writable;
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
}
