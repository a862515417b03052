/*
 * Builds the native modules that React Native exposes to JavaScript. MainApplication's host
 * returns this package from getPackages. Each module gets the same application context.
 */
package com.norsaro;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.norsaro.utils.DHMonitorModule;
import com.norsaro.utils.MLDeviceInfo;
import com.norsaro.utils.MessageModule;
import com.norsaro.wxapi.WeApiModule;
import com.norsaro.utils.IMSDKModule;
import com.norsaro.utils.MLImagePicker;
import com.norsaro.utils.QCloudCOSModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the app's native modules with React Native, one line each.
 */
public class NorsaRoPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A fresh list and fresh module objects are made on each call; nothing is cached between
        // calls.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new MessageModule(reactContext));
        modules.add(new MLDeviceInfo(reactContext));
        modules.add(new WeApiModule(reactContext));
        modules.add(new IMSDKModule(reactContext));
        modules.add(new QCloudCOSModule(reactContext));
        modules.add(new DHMonitorModule(reactContext));
        // A new module must be added here before JavaScript can use it.
        modules.add(new MLImagePicker(reactContext));
        return modules;
    }
}
