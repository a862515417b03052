/*
 * Declares a final utility class that has no fields or methods.
 */
package com.talberel.utilslib;

public final class CameraUtils {
}
