package com.norsaro;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.norsaro.utils.DHMonitorModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the app's native modules with React Native.
 */
public class NorsaRoPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // issue 10: live video
        modules.add(new DHMonitorModule(reactContext));
        return modules;
    }
}
