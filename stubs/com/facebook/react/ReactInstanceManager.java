// Stand-in for React Native's ReactInstanceManager: holds the one running React context and the
// native modules that the app's packages create for it. The JS bundle and its runtime can't run on
// the JVM; the JS side registers itself on the context (registerJSModule).
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private ReactApplicationContext mReactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mApplication = application;
        mPackages = packages;
    }

    /** The running React context; made on first use, with the modules of every package. */
    public ReactContext getCurrentReactContext() {
        // Built on first call; React Native returns null until its context is built.
        if (mReactContext == null) {
            mReactContext = new ReactApplicationContext(mApplication);
            List<NativeModule> modules = new ArrayList<>();
            for (ReactPackage reactPackage : mPackages) {
                modules.addAll(reactPackage.createNativeModules(mReactContext));
            }
            mReactContext.initializeWithModules(modules);
        }
        return mReactContext;
    }
}
