/*
 * Exercises MessageModule as the running app registers it, under Robolectric: a toast, a loading
 * dialog, storage and location permission checks, the app version and device details. Each test
 * passes the shared promise, whose resolve appends the resolved map to answers, so answers.get(0)
 * is the first result. start() must run before each test: it creates and resumes MainActivity and
 * takes the module from the app's current React context. The permission tests either grant the
 * permission up front, so the module resolves at once, or take the request the module made and
 * answer it themselves.
 */
package com.norsaro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.norsaro.MainActivity;
import com.norsaro.MainApplication;
import com.norsaro.R;
import com.norsaro.widget.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageModuleTest {
    private MainApplication app;
    private MainActivity activity;
    private MessageModule module;
    private final List<ReadableMap> answers = new ArrayList<>();
    /**
     * Only resolve is captured: the first argument of each resolve call is cast to ReadableMap and
     * appended, so results are read in the order they resolved.
     */
    private final Promise promise = new PromiseImpl(a -> answers.add((ReadableMap) a[0]), null);

    @Before
    public void start() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // setup() takes MainActivity through create, start and resume, giving the module a
        // foreground activity that the later shadowOf(activity) checks inspect.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The module is fetched from the React context the app's ReactNativeHost already holds
        // rather than constructed here, so it carries the app's own wiring.
        module = (MessageModule) app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getNativeModule("MessageModule");
    }

    @Test
    public void showMessageToastsTheText() {
        module.showMessage("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showLoadingShowsADialogThatHideHudDismisses() {
        // The text is empty; only the dialog's type and showing state are checked.
        module.showLoading("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog && dialog.isShowing());
        // The test keeps the instance returned above, so this checks that hideHUD dismisses that
        // same dialog.
        module.hideHUD();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void storagePermissionAlreadyHeldResolvesAtOnce() {
        // Granting on the application shadow before the call makes the check pass, so the promise
        // resolves with code 1 without any request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        module.verifyStoragePermissons(promise);
        assertEquals(1, answers.get(0).getInt("code"));
    }

    @Test
    public void storagePermissionIsAskedAndTheHostActivityResolvesTheAnswer() {
        module.verifyStoragePermissons(promise);
        // Nothing is granted, so the module has to ask and the promise stays pending until the
        // activity receives the answer.
        assertTrue(answers.isEmpty());
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The requested permissions are passed back unchanged with one grant result for each, the
        // shape the activity callback expects.
        activity.onRequestPermissionsResult(1, shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, answers.get(0).getInt("code"));
    }

    @Test
    public void locationPermissionGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        module.getLocationPermission(promise);
        assertEquals(1, answers.get(0).getInt("code"));
    }

    @Test
    public void locationPermissionDeniedGives9999AndOffersTheSettings() {
        module.getLocationPermission(promise);
        // The platform's permission request is itself an activity start, so the test takes its
        // Intent and answers it below with both location permissions denied.
        Intent request = shadowOf(activity).getNextStartedActivity();
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{
                        PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        // A denial still resolves, not rejects, with code 9999.
        assertEquals(9999, answers.get(0).getInt("code"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.locationPermissionMsg), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's effect is posted to the main looper; idling it lets the settings screen
        // start before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void getVersionGivesTheManifestVersion() {
        module.getVersion(promise);
        assertEquals(1, answers.get(0).getInt("v_code"));
        assertEquals("1.0", answers.get(0).getString("v_name"));
    }

    @Test
    @Config(qualifiers = "zh")
    public void getDeviceInfoDescribesThePhone() {
        // ANDROID_ID is written into the shadow secure settings so deviceUUID has a known value to
        // compare.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        module.getDeviceInfo(promise);
        ReadableMap info = answers.get(0);
        assertEquals(Build.MODEL, info.getString("deviceName"));
        assertEquals("1.0", info.getString("appVerion"));
        assertEquals("zh", info.getString("language"));
        assertEquals("9774d56d682e549c", info.getString("deviceUUID"));
        // Only the key's presence is checked, since the address depends on the host's network.
        assertTrue(info.toHashMap().containsKey("deviceIP"));
    }
}
