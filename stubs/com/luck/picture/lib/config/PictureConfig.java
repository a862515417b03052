/*
 * Stand-in for PictureSelector's PictureConfig (com.luck.picture.lib, the gallery picker library,
 * which the registry doesn't serve): the selection modes.
 */
package com.luck.picture.lib.config;

/**
 * The library also defines SINGLE (1), which this stub lacks.
 */
public final class PictureConfig {
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
