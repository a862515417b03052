package com.mm.Api;

/**
 * RTSPCamera
 *
 * @descriprion RTSP实时预览相机
 */
public class RTSPCamera extends Camera {
}
