package com.norsaro.chat.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class TCUtils {

    /** Opens the app's page in the system settings, where the user can grant permissions. */
    public static void goToSet(Activity activity) {
        // The "package" URI names this app, so the settings screen opens this app's details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
