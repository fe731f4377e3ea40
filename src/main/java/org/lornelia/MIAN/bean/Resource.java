/*
 * A plain Serializable bean held in BodyBean's image, audio and video lists. Each entry has two
 * URL strings and two longs.
 */
package org.lornelia.MIAN.bean;

import java.io.Serializable;

/**
 * A stored file of a post: original and thumbnail URL, and for audio and video its length
 * (seconds) and size (bytes).
 */
public class Resource implements Serializable {
    private String oUrl;
    private String tUrl;
    /**
     * length and size default to 0 when they are not set, as for pictures.
     */
    private long length;
    private long size;

    public String getOUrl() {
        return oUrl;
    }

    public void setOUrl(String oUrl) {
        this.oUrl = oUrl;
    }

    public String getTUrl() {
        return tUrl;
    }

    public void setTUrl(String tUrl) {
        this.tUrl = tUrl;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
