/*
 * A picked file's path, cropped path, mime type and duration, Serializable for Intent extras.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Part of the PictureSelector stand-in (see com.luck.picture.lib.PictureSelector): one picked file.
 */
public class LocalMedia implements Serializable {
    private String path;
    private String cutPath;
    private String mimeType;
    private long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
