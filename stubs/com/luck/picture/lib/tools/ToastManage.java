/*
 * Stand-in for PictureSelector's ToastManage (com.luck.picture.lib, the gallery picker library,
 * which the registry doesn't serve): a short toast.
 */
package com.luck.picture.lib.tools;

import android.content.Context;
import android.widget.Toast;

public final class ToastManage {
    private ToastManage() {
    }

    public static void s(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
