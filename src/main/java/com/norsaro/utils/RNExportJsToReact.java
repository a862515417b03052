package com.norsaro.utils;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.norsaro.MainApplication;

/**
 * Sends events from native code to JS, where they arrive through DeviceEventEmitter.
 */
public class RNExportJsToReact {

    /**
     * @param reactContext the React context, or null for the running one of the app
     */
    public static void sendEventToRN(ReactContext reactContext, String eventName, WritableMap params) {
        if (reactContext == null) {
            // Falls back to the context that the app's React host is running now.
            reactContext = ((ReactApplication) MainApplication.getContext()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        }
        // JS must listen on DeviceEventEmitter under this same event name.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
