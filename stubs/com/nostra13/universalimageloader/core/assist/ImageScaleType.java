package com.nostra13.universalimageloader.core.assist;

/** Stand-in for the Universal Image Loader fork's scale types (the one the callers use). */
public enum ImageScaleType {
    EXACTLY_STRETCHED
}
