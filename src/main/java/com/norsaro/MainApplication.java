package com.norsaro;

import android.app.Application;
import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.norsaro.wxapi.WXPayEntryActivity;
import com.norsaro.utils.IMSDKModule;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Arrays;
import java.util.List;

/**
 * The Application: keeps the app context, owns the React Native host with the app's native
 * modules (NorsaRoPackage), and sets up the WeChat API and the IM SDK.
 */
public class MainApplication extends Application implements ReactApplication {
    /**
     * Null until onCreate runs, so getContext must not be used before that.
     */
    private static Context mContext;

    /** WeChat API used by WeApiModule; created and registered in onCreate. */
    public static IWXAPI mWXAPI;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // Developer support is off, so the JavaScript bundle is loaded from the app rather
            // than a development server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Only the modules registered in NorsaRoPackage are available to JavaScript.
            return Arrays.<ReactPackage>asList(new NorsaRoPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code run later in onCreate can already call getContext.
        mContext = this;
        mWXAPI = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.WX_APP_ID);
        // The app must be registered with this app id before calls through mWXAPI reach WeChat.
        mWXAPI.registerApp(WXPayEntryActivity.WX_APP_ID);
        IMSDKModule.initIMSDK();
    }

    public static Context getContext() {
        return mContext;
    }
}
