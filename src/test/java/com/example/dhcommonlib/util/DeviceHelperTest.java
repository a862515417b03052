/*
 * Checks Wi-Fi, phone-identity and camera and microphone helpers against Robolectric shadows of
 * the system services. Before the helper under test reads them, the shadows set up scan results,
 * permissions, Bluetooth support, the build model and the external storage state.
 */
package com.example.dhcommonlib.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.example.dhcommonlib.util.WifiHelper.WifiCipherType.*;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.*;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelperTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void wifiHelper() {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiHelper wifi = WifiHelper.getInstance(manager);
        ScanResult result = new ScanResult();
        // The helper must return the exact scan result object the manager holds.
        shadowOf(manager).setScanResults(Collections.singletonList(result));
        assertSame(result, wifi.getWifiList().get(0));
        wifi.closeWifi();
        assertFalse(manager.isWifiEnabled());
        wifi.openWifi();
        assertTrue(manager.isWifiEnabled());
        // An open network must use key management NONE.
        assertTrue(wifi.CreateWifiConfig("cafe", "", WIFICIPHER_NOPASS)
                .allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        // An SSID already in quotes is kept as is, while the WEP key and the WPA pre-shared key
        // get quotes added.
        WifiConfiguration wep = wifi.CreateWifiConfig("\"lab\"", "pw", WIFICIPHER_WEP);
        assertEquals("\"lab\"", wep.SSID);
        assertEquals("\"pw\"", wep.wepKeys[0]);
        WifiConfiguration wpa = wifi.CreateWifiConfig("school", "pw", WIFICIPHER_WPA);
        assertEquals("\"pw\"", wpa.preSharedKey);
        assertTrue(wifi.addNewWifi(wpa));
        // addNewWifi records the new network id in mNewId, and the lookup by bare SSID must return
        // that same id.
        assertEquals(wifi.mNewId, wifi.getWifiConfiguration("school").networkId);
        wifi.removeConfig("school");
        // After removal the lookup by SSID returns null.
        assertNull(wifi.getWifiConfiguration("school"));
    }

    @Test
    public void phoneIds_longTimeUniqueNeedsStorage() {
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The phone id is 32 upper-case hex characters, including when Bluetooth is unsupported.
        assertTrue(PhoneConfigHelper.getPhoneId(context).matches("[0-9A-F]{32}"));
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertTrue(PhoneConfigHelper.getPhoneId(context).matches("[0-9A-F]{32}"));
        ShadowBuild.setModel("Pixel 5");
        assertEquals('7', PhoneConfigHelper.getSystemInfo().charAt(8));
        String check = PhoneConfigHelper.getCheckUuid(context);
        // The check UUID is 36 characters long and is the same on a second call.
        assertEquals(36, check.length());
        assertEquals(check, PhoneConfigHelper.getCheckUuid(context));
        String path = context.getFilesDir() + "/dss";
        // Without mounted external storage no long-time id is produced; once storage is mounted,
        // an id is created and the next call returns it unchanged.
        assertNull(PhoneConfigHelper.getLongTimeUnique(context, path));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String unique = PhoneConfigHelper.getLongTimeUnique(context, path);
        assertEquals(36, unique.length());
        assertEquals(unique, PhoneConfigHelper.getLongTimeUnique(context, path));
    }

    @Test
    public void cameraAndMicAnswer() {
        // Both the camera check and the microphone check must pass in the Robolectric environment.
        assertTrue(CameraHelper.checkCameraCanUse() && MicHelper.isVoicePermission());
    }
}
