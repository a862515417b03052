/*
 * Holds the file path of a FileCamera; getFilePath returns it.
 */
package com.mm.Api;

/**
 * FileCameraParam
 *
 * @descriprion FileCamera的参数
 */
public class FileCameraParam {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
