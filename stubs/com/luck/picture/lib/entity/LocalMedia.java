/*
 * Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib, the gallery picker library,
 * which the registry doesn't serve): one picked file, and the edited (cut or compressed) copy of a
 * picture when the pick asked for one.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path;
    /**
     * This also holds the cut copy. The library keeps that apart as cutPath and sets compressPath
     * only for compressed pictures.
     */
    private String compressPath;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
