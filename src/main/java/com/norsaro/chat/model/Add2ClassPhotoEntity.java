/*
 * Request body for adding chat media to a class album, filled through setters. Nothing in this
 * class reads its fields back.
 */
package com.norsaro.chat.model;

import java.io.Serializable;

/**
 * Body of api/classPhotoVideo/addGroupChatPhoto: type 1 is an image, type 2 a video with its preview.
 */
public class Add2ClassPhotoEntity implements Serializable {

    private int classId;
    private int schoolId;
    private int teacherId;
    private String text;
    /**
     * 1 for an image, 2 for a video.
     */
    private int type;
    /**
     * The preview image URL, used with type 2.
     */
    private String priviewUrl;
    /**
     * Image URLs, used with type 1.
     */
    private String[] images;
    private int showType;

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

    public void setType(int type) {
        this.type = type;
    }

    public void setPriviewUrl(String priviewUrl) {
        this.priviewUrl = priviewUrl;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
