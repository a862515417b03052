package com.norsaro.api.entity;

import java.io.Serializable;

/**
 * One entry of the media preview: its type ("image" or a video), its url and, for a video, the
 * url of its thumbnail.
 */
public class PreViewEntity implements Serializable {

    /**
     * Only "image" marks a picture; any other value is treated as a video.
     */
    private String type;
    private String url;
    /**
     * Used only for a video; for an image it may stay null.
     */
    private String thumbnailUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
