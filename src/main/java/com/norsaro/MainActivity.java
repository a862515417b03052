package com.norsaro;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.norsaro.utils.MLImagePicker;
import com.norsaro.utils.MessageModule;

/**
 * The host activity of the React Native app. It hands the results that modules wait for on to
 * their promises: the picker's result to MLImagePicker, storage permissions to MessageModule.
 */
public class MainActivity extends ReactActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so fragments and React Native still receive the result.
        super.onActivityResult(requestCode, resultCode, data);
        // MLImagePicker: the picked files, as file:// paths, answer showImagePicker.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK && MLImagePicker.mPromise != null) {
            WritableArray paths = new WritableNativeArray();
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                paths.pushString("file://" + (media.getCompressPath() != null ? media.getCompressPath() : media.getPath()));
            }
            MLImagePicker.mPromise.resolve(paths);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // MessageModule.verifyStoragePermissons asks with REQUEST_EXTERNAL_STORAGE: {code: 1} when
        // granted, {code: 9999} when denied, as getLocationPermission answers.
        if (requestCode == MessageModule.REQUEST_EXTERNAL_STORAGE && MessageModule.mPromise != null) {
            // An empty result, as when the request is interrupted, counts as denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                // A single denied permission makes the whole request count as denied.
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            WritableMap params = Arguments.createMap();
            params.putInt("code", granted ? 1 : 9999);
            MessageModule.mPromise.resolve(params);
            // Cleared so that a later result with the same request code cannot resolve the same
            // promise twice.
            MessageModule.mPromise = null;
        }
    }
}
