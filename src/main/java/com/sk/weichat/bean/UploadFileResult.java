/*
 * Parses the upload server's answer into two counts and a Data object that groups the stored files
 * into images, audios and videos, each a list of Sources. The two static fastjson filters choose
 * which Sources properties a serializer writes. Passed with a Sources list to JSON.toJSONString,
 * they turn the same list back into JSON holding only the fields a post carries for that kind of
 * file.
 */
package com.sk.weichat.bean;

import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.sk.weichat.parser.ResultParser;

import java.util.List;

/**
 * The answer of the upload server: how many files were sent and stored, and the stored files by
 * kind. The filters write a stored list the way posts carry it (oUrl and tUrl for images, oUrl
 * and length for audio and video).
 */
public class UploadFileResult extends ResultParser {
    /**
     * SimplePropertyPreFilter writes only the listed property names, so an image list keeps oUrl
     * and tUrl and leaves length out.
     */
    public static final SimplePropertyPreFilter sImagesFilter = new SimplePropertyPreFilter(Sources.class, "oUrl", "tUrl");
    /**
     * For audio and video the thumbnail URL is left out and length kept instead.
     */
    public static final SimplePropertyPreFilter sAudioVideosFilter = new SimplePropertyPreFilter(Sources.class, "oUrl", "length");

    /**
     * total counts the files sent and success the files stored, so total 3 with success 2 means
     * one file was not stored.
     */
    private int total;
    private int success;
    private Data data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Each list is null when the answer lacks that kind of file, so check it before iterating.
         */
        private List<Sources> images;
        private List<Sources> audios;
        private List<Sources> videos;

        public List<Sources> getImages() {
            return images;
        }

        public void setImages(List<Sources> images) {
            this.images = images;
        }

        public List<Sources> getAudios() {
            return audios;
        }

        public void setAudios(List<Sources> audios) {
            this.audios = audios;
        }

        public List<Sources> getVideos() {
            return videos;
        }

        public void setVideos(List<Sources> videos) {
            this.videos = videos;
        }
    }

    /**
     * A stored file: its original and thumbnail URL, and the length the app sets for audio.
     */
    public static class Sources {
        private String oUrl;
        private String tUrl;
        /**
         * Stays 0 unless set; for images it keeps that value, and the image filter does not write
         * it.
         */
        private long length;

        /**
         * Returns the same value as getOUrl; fastjson would also see an originalUrl property here,
         * but both filters list only oUrl, tUrl and length, so it is not written.
         */
        public String getOriginalUrl() {
            return oUrl;
        }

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
    }
}
