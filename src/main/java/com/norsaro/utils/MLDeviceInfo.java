/*
 * Gives JavaScript one promise-based call that gathers platform, OS version, device id, model,
 * screen, app version, device name, language and IP into a map and resolves with it. The small
 * getters wrap android.os.Build fields and the package manager, and PhoneUtils supplies the rest.
 */
package com.norsaro.utils;

import android.content.pm.PackageManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.norsaro.chat.utils.PhoneUtils;

public class MLDeviceInfo extends ReactContextBaseJavaModule {
    public MLDeviceInfo(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "MLDeviceInfo";
    }

    /**
     * Always resolves and never rejects, and a failed version lookup shows up as an empty
     * appVersion.
     */
    @ReactMethod
    public void addUserLoginInfo(Promise promise){
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("platform","Android");  //设备平台

        writableMap.putString("systemVersion",getSystemVersion());  //系统版本
        writableMap.putString("deviceUUID", PhoneUtils.getUniqueId(getReactApplicationContext()));  //设备唯一标识
        writableMap.putString("deviceType",getSystemModel()); //设备型号
        writableMap.putString("deviceScreenWidth",PhoneUtils.getScreen(getReactApplicationContext()));   //设备分辨率
        writableMap.putString("appVersion",getVerName()); //app版本
        // deviceName is filled from getBrand, which returns Build.DEVICE rather than Build.BRAND.
        writableMap.putString("deviceName",getBrand());   //设备名称
        writableMap.putString("language",PhoneUtils.getLanguage(getReactApplicationContext())); //语言
        writableMap.putString("ip",PhoneUtils.getIPAddress(getReactApplicationContext()));
        promise.resolve(writableMap);
    }


    /**
     * 获取app版本号
     */
    public String getVerName() {
        // Stays empty if the package manager cannot find this app's own package.
        String verName = "";

        try {

            // Flag 0 asks for no extra package details, and only versionName is read.
            verName = getReactApplicationContext().getPackageManager().getPackageInfo(getReactApplicationContext().getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }

        return verName;

    }

    /**
     * 获取手机系统版本
     */
    public String getSystemVersion(){
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取设备名称
     */
    public String getBrand(){
        // Build.DEVICE, the device's industrial design name.
        return android.os.Build.DEVICE;
    }

    /**
     * 获取手机机型
     */
    public String getSystemModel(){
        return android.os.Build.MODEL ;
    }

}
