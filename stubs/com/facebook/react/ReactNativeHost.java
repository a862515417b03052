// Stand-in for React Native's ReactNativeHost and instance manager: holds the one running React
// context and the native modules that the app's packages create for it. The JS bundle and its
// runtime can't run on the JVM; the JS side registers itself on the context (registerJSModule).
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactApplicationContext mReactContext;
    private final List<NativeModule> mNativeModules = new ArrayList<>();

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    protected abstract List<ReactPackage> getPackages();

    /** The running React context; made on first use, with the modules of every package. */
    public ReactApplicationContext getCurrentReactContext() {
        if (mReactContext == null) {
            mReactContext = new ReactApplicationContext(mApplication);
            for (ReactPackage reactPackage : getPackages()) {
                mNativeModules.addAll(reactPackage.createNativeModules(mReactContext));
            }
        }
        return mReactContext;
    }

    public NativeModule getNativeModule(String name) {
        getCurrentReactContext();
        for (NativeModule module : mNativeModules) {
            if (module.getName().equals(name)) {
                return module;
            }
        }
        return null;
    }
}
