/*
 * Builds a real-time preview camera description from a DPSRTCameraParam and picks one of two inner
 * parameter objects by the numeric value of dpHandle. Zero selects the DPRest form, and any other
 * value selects the DPS form. The constructor sets exactly one of the two inner fields.
 * getCameraParam hands back whichever one was set, and toJsonString serializes the whole object
 * with Gson.
 */
package com.mm.Api;

import com.google.gson.Gson;
import com.mm.Api.inner.BaseInnerParam;
import com.mm.Api.inner.DPRESTRTCameraInnerParam;
import com.mm.Api.inner.DPSRTCameraInnerParam;

/**
 * DPSRTCamera
 *
 * @descriprion 实时预览相机，dpHandle为0时走DPRest，否则走DPS
 */
public class DPSRTCamera extends Camera{
    private DPSRTCameraInnerParam dpsRTCamera;
    public DPSRTCamera(DPSRTCameraParam param){
        // parseInt throws NumberFormatException for a null or non-numeric handle. "00" also parses
        // to 0 and takes the DPRest branch, while "12345" takes the DPS branch.
        if (Integer.parseInt(param.getDpHandle()) == 0){
            className =  "DPRestRTCamera";
            dprestRTCamera = new DPRESTRTCameraInnerParam();
            dprestRTCamera.setCameraID(param.getCameraID());
            dprestRTCamera.setStreamType(param.getStreamType());
            dprestRTCamera.setDpRestToken(param.getDpRestToken());
            dprestRTCamera.setServerIp(param.getServerIp());
            dprestRTCamera.setServerPort(param.getServerPort());
            dprestRTCamera.setIsCloudBase(param.isCloudBase());
        }else {
            className = "DPSRTCamera";
            dpsRTCamera = new DPSRTCameraInnerParam();
            dpsRTCamera.setStreamType(param.getStreamType());
            dpsRTCamera.setDpHandle(param.getDpHandle());
            dpsRTCamera.setCameraID(param.getCameraID());
            dpsRTCamera.setCheckPermission(param.isCheckPermission());
            dpsRTCamera.setMediaType(param.getMediaType());
            dpsRTCamera.setSeparateNum(param.getSeparateNum());
            dpsRTCamera.setStartChannleIndex(param.getStartChannleIndex());
            dpsRTCamera.setTrackID(param.getTrackID());
        }

    }
    private DPRESTRTCameraInnerParam dprestRTCamera;

    public BaseInnerParam getCameraParam(){
        // The constructor fills only one field, so checking DPRest first and falling back to DPS
        // returns whichever object was built.
        if (dprestRTCamera != null){
            return dprestRTCamera;
        }
        return dpsRTCamera;
    }

    @Override
    public String toJsonString(){
        // Serializes by the runtime class, so subclass fields are included too.
        return new Gson().toJson(this, this.getClass());
    }
}
