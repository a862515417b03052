/*
 * Adds no behaviour to the support-library FileProvider; it only supplies a separate class.
 */
package com.norsaro;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
