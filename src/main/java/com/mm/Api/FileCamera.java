/*
 * A Camera that adds a FileCameraParam; getFileCameraParam returns it, and toJsonString includes
 * it.
 */
package com.mm.Api;

/**
 * FileCamera
 *
 * @descriprion 本地文件播放相机
 */
public class FileCamera extends Camera {
    private FileCameraParam fileCameraParam;

    public FileCameraParam getFileCameraParam() {
        return fileCameraParam;
    }
}
