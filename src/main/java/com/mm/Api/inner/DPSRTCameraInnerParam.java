/*
 * Adds DPS live-view settings to the base fields: a handle string, a permission-check switch, a
 * split count, a starting channel index and a track ID. Each is write-only here.
 */
package com.mm.Api.inner;

/**
 * DPSRTCameraInnerParam
 *
 * @descriprion DPS实时预览的内部参数
 */
public class DPSRTCameraInnerParam extends BaseInnerParam {
    private String dpHandle;
    private boolean isCheckPermission;
    private int separateNum;
    private int startChannleIndex;
    private String trackID;

    public void setDpHandle(String dpHandle) {
        this.dpHandle = dpHandle;
    }

    /**
     * The setter drops the "is" prefix, but the field keeps it, so field-name serialization writes
     * isCheckPermission.
     */
    public void setCheckPermission(boolean checkPermission) {
        isCheckPermission = checkPermission;
    }

    public void setSeparateNum(int separateNum) {
        this.separateNum = separateNum;
    }

    public void setStartChannleIndex(int startChannleIndex) {
        this.startChannleIndex = startChannleIndex;
    }

    public void setTrackID(String trackID) {
        this.trackID = trackID;
    }
}
