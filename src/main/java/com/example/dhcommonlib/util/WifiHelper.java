/*
 * Wraps one WifiManager in a process-wide singleton for scanning, switching Wi-Fi on and off, and
 * creating, enabling and removing saved networks. A typical connect path maps a scan result's
 * capabilities to a cipher type with getWifiCipherType, builds a WifiConfiguration with
 * CreateWifiConfig, then adds and enables it with addNewWifi, which records the new network id in
 * mNewId. Saved networks are looked up by SSID through getWifiConfiguration, which removeConfig
 * uses and whose result suits enableWifiByConfig.
 */
package com.example.dhcommonlib.util;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.Locale;

public class WifiHelper {

	public enum WifiCipherType {
		WIFICIPHER_NOPASS, WIFICIPHER_WEP, WIFICIPHER_WPA
	}

	private WifiManager mWifiManager;
	/**
	 * Holds the id returned by the last addNewWifi call: -1 until then, and -1 again if addNetwork
	 * fails.
	 */
	public int mNewId = -1;

	private static WifiHelper wifiHelper;

	private WifiHelper(WifiManager manager) {
		mWifiManager = manager;
	}

	public static WifiHelper getInstance(WifiManager manager) {
		// Only the first call's manager is kept; later calls return the same instance and ignore
		// their argument.
		if (wifiHelper == null) {
			wifiHelper = new WifiHelper(manager);
		}
		return wifiHelper;
	}

	public List<ScanResult> getWifiList() {
		return mWifiManager.getScanResults();
	}

	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	public void closeWifi() {
		if (mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
	}

	public static WifiCipherType getWifiCipherType(String capabilities) {
		if (capabilities == null) {
			return WifiCipherType.WIFICIPHER_NOPASS;
		}
		WifiCipherType cipherType = WifiCipherType.WIFICIPHER_NOPASS;
		String cap = capabilities.toUpperCase(Locale.US);

		// WEP is tested before WPA, so a capabilities string naming both maps to WEP.
		// [WPA2-PSK-CCMP][ESS] maps to WPA and [ESS] to no password.
		if (cap.indexOf("WEP") != -1) {
			cipherType = WifiCipherType.WIFICIPHER_WEP;
		} else if (cap.indexOf("WPA") != -1) {

			cipherType = WifiCipherType.WIFICIPHER_WPA;
		} else {
			cipherType = WifiCipherType.WIFICIPHER_NOPASS;
		}
		return cipherType;
	}

	public WifiConfiguration CreateWifiConfig(String SSID, String Password,
			WifiCipherType Type) {
		WifiConfiguration config = new WifiConfiguration();
		// Clearing the bit sets first means only the bits set by the chosen case below apply.
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		// Wraps the SSID in double quotes unless it is already quoted, so MyNet becomes "MyNet"
		// and "MyNet" stays as it is.
		if (SSID.startsWith("\"") && SSID.endsWith("\"")) {
			config.SSID = SSID;
		} else {
			config.SSID = "\"" + SSID + "\"";
		}
		switch (Type) {
		case WIFICIPHER_NOPASS:
			config.wepKeys[0] = "\"\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
			break;
		case WIFICIPHER_WEP:
			// The WEP case stores the password, quoted, in WEP key slot 0.
			config.wepKeys[0] = "\"" + Password + "\"";
			config.hiddenSSID = true;
			config.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP104);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
			break;
		case WIFICIPHER_WPA:
			// WPA stores the password, quoted, as the pre-shared key.
			config.preSharedKey = "\"" + Password + "\"";
			config.hiddenSSID = true;
			break;
		default:
			return null;
		}
		return config;
	}

	public boolean addNewWifi(WifiConfiguration config) {
		mNewId = mWifiManager.addNetwork(config);
		// Passing true disables the other saved networks so the device joins this one. The enable
		// result is returned, not the add result.
		return mWifiManager.enableNetwork(mNewId, true);
	}

	public WifiInfo getCurrentWifiInfo() {
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		wifiInfo.getBSSID();
		wifiInfo.getHiddenSSID();
		wifiInfo.getIpAddress();
		wifiInfo.getLinkSpeed();
		wifiInfo.getMacAddress();
		wifiInfo.getRssi();

		wifiInfo.getSSID();
		WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
		return wifiInfo;
	}

	public WifiConfiguration getWifiConfiguration(String ssid) {
		List<WifiConfiguration> wifiConfigurations = mWifiManager
				.getConfiguredNetworks();

		if (wifiConfigurations == null) {
			return null;
		}
		for (WifiConfiguration wifiConfig : wifiConfigurations) {
			// Accepts both the quoted form that CreateWifiConfig stores and an exact raw match,
			// and returns the first hit. Returns null when no list is available or nothing
			// matches.
			if (wifiConfig.SSID.equals("\"" + ssid + "\"")
					|| wifiConfig.SSID.equals(ssid)) {
				return wifiConfig;
			}
		}
		return null;
	}

	public boolean enableWifiByConfig(WifiConfiguration config) {
		// Relies on the config's networkId, so the config should come from the manager, for
		// example from getWifiConfiguration. A config fresh from CreateWifiConfig has not been
		// added yet.
		return mWifiManager.enableNetwork(config.networkId, true);
	}

	/**
	 * 扫描wifi
	 */
	public boolean startScan() {
		if (mWifiManager != null) {
			return mWifiManager.startScan();
		}
		return false;
	}

	/**
	 * 得到Wi-Fi的状态
	 * 
	 * @return 3:wifi已启用 2:wifi正在启用 1:wifi已禁用 0:wifi正在禁用 4:未知
	 */
	public int getWifiState() {
		return mWifiManager.getWifiState();
	}

	public void removeConfig(String ssid) {
		WifiConfiguration config = getWifiConfiguration(ssid);
		if (config == null) {
			return;
		}
		mWifiManager.removeNetwork(config.networkId);
		// Persists the removal. Only the first config matching the SSID is removed, and an unknown
		// SSID changes nothing.
		mWifiManager.saveConfiguration();
	}

	public void removeConfigByNetID(int id) {
		// Passing mNewId, for example, undoes the last addNewWifi.
		mWifiManager.removeNetwork(id);
		mWifiManager.saveConfiguration();
	}

}
