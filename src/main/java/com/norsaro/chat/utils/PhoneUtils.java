package com.norsaro.chat.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Facts about the phone that the app reports: language, device id, IP address and screen size.
 */
public class PhoneUtils {

    /** The language of the current locale, e.g. "zh". */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /** The device's Android id. */
    public static String getUniqueId(Context context) {
        // Stays the same for this app on this device until a factory reset.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The first IPv4 address of the phone other than loopback, or null without a network. */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // A 4-byte address is IPv4; 16-byte IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        // The order of the interfaces decides which address is returned when
                        // several are up, such as Wi-Fi and mobile.
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The screen resolution in pixels, width x height, e.g. "1080x1920". */
    public static String getScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // These are the sizes in the current orientation: in landscape, width and height swap.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
