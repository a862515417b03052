/*
 * Checks the map that MLDeviceInfo.addUserLoginInfo resolves with. The module is taken from the
 * app's React host after MainActivity starts, and the screen size and ANDROID_ID are fixed first.
 */
package com.norsaro.utils;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.provider.Settings;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.norsaro.MainActivity;
import com.norsaro.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MLDeviceInfoTest {
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    /**
     * Collects each resolved value; reject is null.
     */
    private final List<Object> received = new ArrayList<>();

    @Test
    @Config(qualifiers = "w400dp-h700dp-xhdpi")
    public void addUserLoginInfoDescribesThePhone() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Set before the call, so deviceUUID can be compared with it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ((MLDeviceInfo) app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getNativeModule("MLDeviceInfo"))
                .addUserLoginInfo(new PromiseImpl(a -> received.add(a[0]), null));
        ReadableMap info = (ReadableMap) received.get(0);
        assertEquals("Android", info.getString("platform"));
        assertEquals("9774d56d682e549c", info.getString("deviceUUID"));
        assertEquals(Build.MODEL, info.getString("deviceType"));
        // The qualifiers give 400x700 dp at xhdpi, which is two pixels per dp, so the reported
        // size is 800x1400 pixels.
        assertEquals("800x1400", info.getString("deviceScreenWidth"));
        assertEquals("1.0", info.getString("appVersion"));
    }
}
