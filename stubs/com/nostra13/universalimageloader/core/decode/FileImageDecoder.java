package com.nostra13.universalimageloader.core.decode;

import java.io.File;

/**
 * Stand-in for the Universal Image Loader fork's file decoder hook: turns the loaded file into the
 * file that is decoded and shown.
 */
public interface FileImageDecoder {
    File fileImageDecode(File file);
}
