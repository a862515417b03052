/*
 * Request body for adding one video to the class album, filled through setters only. It differs
 * from Add2ClassPhotoEntity in carrying a single url instead of an images array.
 */
package com.norsaro.chat.model;

import java.io.Serializable;

/**
 * Body that adds a video (type 2) with its preview to the class photo album.
 */
public class AddVideo2ClassPhotoEntity implements Serializable {

    private int classId;
    private int schoolId;
    private int teacherId;
    private String text;
    /**
     * The video's URL.
     */
    private String url;
    /**
     * 2 for a video.
     */
    private int type;
    /**
     * The URL of the video's preview image.
     */
    private String priviewUrl;

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPriviewUrl(String priviewUrl) {
        this.priviewUrl = priviewUrl;
    }
}
