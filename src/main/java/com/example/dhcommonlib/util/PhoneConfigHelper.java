/*
 * Derives device identifiers. getPhoneId concatenates the IMEI, a digit string from Build field
 * lengths, the Android ID and the Wi-Fi and Bluetooth MAC addresses, then returns the MD5 of that
 * text as 32 upper-case hex characters. getCheckUuid keeps a random UUID in preferences, and
 * getLongTimeUnique keeps one in a length-prefixed file on external storage. Both create the UUID
 * on the first call and return the stored value afterwards.
 */
package com.example.dhcommonlib.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.UUID;

public class PhoneConfigHelper {
    public static String getPhoneId(Context context) {
        StringBuilder deviceId = new StringBuilder();

        //IMEI（imei）
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        // StringBuilder.append writes null as the text "null", so a missing IMEI, MAC or Android
        // ID still contributes fixed text to the hashed input.
        deviceId.append(imei);

        // 系统信息
        String sn = getSystemInfo();
        deviceId.append(sn);

        String uuid = getAndroidId(context);
        deviceId.append(uuid);
        deviceId.append(getWifiMac(context));
        deviceId.append(getBluetoothMac(context));


        StringBuffer mdHashBuff = null;
        byte[] sourceByte = deviceId.toString().getBytes();
        byte[] md5hash = null;
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
        }

        messageDigest.update(sourceByte, 0, deviceId.toString().length());

        md5hash = messageDigest.digest();

        mdHashBuff = new StringBuffer();
        // Each byte becomes two hex digits, with values up to 15 padded by a leading 0. For
        // example, 0x0a becomes "0a", so the 16-byte digest renders as 32 characters.
        for (int i = 0; i < md5hash.length; i++) {
            int shortmessage = md5hash[i] & 0x0ff;
            if (shortmessage <= 15)
                mdHashBuff.append("0");

            mdHashBuff.append(Integer.toHexString(shortmessage));
        }

        return mdHashBuff.toString().toUpperCase();
    }

    /**
     * Appends the last decimal digit of each of 13 Build string lengths, giving a 13-digit string.
     * For example, a MODEL of length 12 contributes 2.
     */
    public static String getSystemInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append(Build.BOARD.length() % 10);
        sb.append(Build.BRAND.length() % 10);
        sb.append(Build.CPU_ABI.length() % 10);
        sb.append(Build.DEVICE.length() % 10);
        sb.append(Build.DISPLAY.length() % 10);
        sb.append(Build.HOST.length() % 10);
        sb.append(Build.ID.length() % 10);
        sb.append(Build.MANUFACTURER.length() % 10);
        sb.append(Build.MODEL.length() % 10);
        sb.append(Build.PRODUCT.length() % 10);
        sb.append(Build.TAGS.length() % 10);
        sb.append(Build.TYPE.length() % 10);
        sb.append(Build.USER.length() % 10);

        return sb.toString();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getWifiMac(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        return wifiManager.getConnectionInfo().getMacAddress();
    }

    /**
     * Returns null when the device has no Bluetooth adapter.
     */
    public static String getBluetoothMac(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : adapter.getAddress();
    }

    public static String getIMEI(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    /**
     * 获取当前检测的uuid
     */
    public static String getCheckUuid(Context context) {
        // A null stored value marks first use: a new random UUID is saved under CheckUuid, and
        // later calls return that saved value.
        String currentCheckId = PreferencesHelper.getInstance(context).getString("CheckUuid");
        if (currentCheckId == null) {
            currentCheckId = UUID.randomUUID().toString();
            PreferencesHelper.getInstance(context).set("CheckUuid",currentCheckId);
        }
        return currentCheckId;
    }



    /**
     * 获取生命周期唯一ID
     */
    public static String getLongTimeUnique(Context context,String path) {

        // Returns null when FileStorageUtil.checkSDCard reports false. Otherwise the ID lives in a
        // file named LongTimeUnique.jpg under the given path.
        if (!FileStorageUtil.checkSDCard()) {
            return null;
        }
        String fileName = "LongTimeUnique.jpg";
        String filePath = FileStorageUtil.getCommonPath(path, fileName);


        FileInputStream inputstream;
        try {
            // On first install the file is made empty, so a random code is written to it below.
            new File(filePath).createNewFile();
            // createNewFile leaves an existing file untouched, so a stored ID is kept and the
            // stream opens on it.
            inputstream = new FileInputStream(filePath);
        } catch (IOException e1) {

            return null;
        }


        boolean result = true;
        byte[] buffer = new byte[100];
        int len = -1;
        try {
            // The first byte is the length prefix written below, and only its sign matters here. A
            // value of -1 for an empty file, or 0, sends control to generating a new ID.
            len = inputstream.read();
        } catch (IOException e) {

            result = false;
        }

        if (result && len > 0) {
            String string = null;
            try {
                // Reads up to 100 bytes after the prefix, which holds a 36-character UUID. The
                // prefix value is not used to bound this read.
                len = inputstream.read(buffer);
                if (len > 0) {
                    string = new String(buffer, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    inputstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // A prefix with no payload after it leaves string null, so control falls through to
            // writing a fresh UUID.
            if (string != null) {
                return string;
            }

        } else {

            try {
                inputstream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //首次安装，生成一个随机码
        String randomUuid = UUID.randomUUID().toString();

        FileOutputStream fos = null;
        try {
            // Opening without append truncates the file, so the new record replaces whatever was
            // there.
            fos = new FileOutputStream(filePath);
            // A UUID's 36-character text gives a prefix byte of 36, followed by 36 bytes.
            buffer = randomUuid.getBytes();
            // A leading length byte, which the read above skips.
            fos.write(buffer.length);
            fos.write(buffer, 0, buffer.length);
        } catch (FileNotFoundException e) {
            // A failed write returns null instead of the generated UUID, so the caller never gets
            // an ID that may not be on disk.
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        return randomUuid;
    }

}
