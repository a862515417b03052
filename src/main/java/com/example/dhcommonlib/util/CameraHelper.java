/*
 * Probes camera availability by trying to open camera 1 and then camera 0, releasing each one that
 * opens. The result is true only when both opens succeed.
 */
package com.example.dhcommonlib.util;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;

public class CameraHelper {
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean checkCameraCanUse() {
        boolean result = true;

        boolean frontSuccess = false;
        Camera frontDevice = null;
        try {
            // Camera.open throws RuntimeException when the id is absent or unavailable. The
            // exception is swallowed and only turns the result false.
            frontDevice = Camera.open(1);
            frontSuccess = true;
        } catch (RuntimeException e) {
        }
        // Releasing right away means the probe does not keep the camera locked for later users.
        if (frontSuccess)
            frontDevice.release();
        else
            result = false;

        boolean backSuccess = false;
        Camera backDevice = null;
        try {
            backDevice = Camera.open(0);
            backSuccess = true;
        } catch (RuntimeException e) {
        }
        if (backSuccess)
            backDevice.release();
        else
            result = false;

        return result;
    }
}
