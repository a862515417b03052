/*
 * Reads the host app's version through the PackageManager and reshapes version strings reported by
 * devices. The app lookups return a fallback instead of throwing, and the device string helpers
 * are plain parsers with no shared state.
 */
package com.example.dhcommonlib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Locale;

public class VersionHelper {


	public static String getVersionName(Context context) {
		// Stays empty when the package lookup throws; on success the name gets a V prefix, so
		// 2.3.1 becomes V2.3.1.
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			version = "V" + info.versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	public static int getVersionCode(Context context) {
		// Zero is the fallback when the lookup fails.
		int versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	public static String getDeviceVersion(String version) {
        if (version == null) {
            return "";
        }
        String softVersion = version.toUpperCase();
        StringBuffer sb = new StringBuffer();
	    String s1 = "";
	    String s2 = "";
	    String s3 = "R";
        String[] versionV1 = softVersion.split("\\."); // 以点分割，示例IND.INF.01.00.50.V1
        // Only six-part strings are rebuilt as s1.s2.s4.s3: for the example, IND gives ND, then
        // INF, 50 and V1, so the result is ND.INF.50.V1. Any other part count is returned
        // uppercased but otherwise unchanged.
        if (versionV1.length == 6) {
            //s1 主版本号
            if (versionV1[0].length()>2) {
                // Keeps the last two characters; a first part of two characters or fewer leaves s1
                // empty, so the result starts with a dot.
                s1 = versionV1[0].substring(versionV1[0].length()-2, versionV1[0].length());

            }
            //s2 方案代号
            s2 = versionV1[1];
           // s3 软件分支版本号
            s3 = versionV1[versionV1.length - 1];
            //s4 软件版本号
            String s4 = "R";
            if ( versionV1.length >= 2) {
                 s4 = versionV1[versionV1.length - 2];
            }
            sb.append(s1).append(".").append(s2).append(".").append(s4).append(".").append(s3);
        } else {
            sb.append(softVersion);
        }
        return sb.toString();
    }

    public static int getDeviceProtocolVersion(String protocolVersion) {
        if (TextUtils.isEmpty(protocolVersion)) {
            return 0;
        }
        int ret = 0;
        String verStr = protocolVersion.toLowerCase(Locale.ENGLISH);
        if ( verStr.startsWith("v")) {
            // Drops the v and every dot before parsing, so V1.0.2 yields 102. A non-numeric
            // remainder makes parseInt throw NumberFormatException, which is not caught here.
            // Strings without a leading v give 0.
            ret = Integer.parseInt(protocolVersion.substring(1).replace(".", ""));
        }
        return ret;
    }

	/**
	 * V1 设备协议版本
	 * @param deviceProtocolVersion 设备协议版本
	 * @return true 新V1 设备  false 老设备
     */
    public static boolean isNewDeviceProtocolVersion(String deviceProtocolVersion) {
		boolean result = false;
		if (TextUtils.isEmpty(deviceProtocolVersion)) {
			return false;
		}
		//0.1.4.6
		String[] versions = deviceProtocolVersion.split("\\.");
		if (versions == null) {
			return false;
		}
		if (versions.length >= 3) {
			return true;
		}
		return result;
	}
}
