// Stand-in for React Native's ReactContext: the app context of the running React instance. It
// knows the activity in the foreground and the native modules, and hands calls of JS modules (such
// as events) to the JS side that the host registered; the JS runtime itself can't run on the JVM.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private final Map<Class<?>, JavaScriptModule> mJSModules = new HashMap<>();
    private final List<NativeModule> mNativeModules = new ArrayList<>();
    /**
     * Held strongly here; React Native keeps only a weak reference to the activity.
     */
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /** The instance manager's part: the native modules that JS reaches through this context. */
    public void initializeWithModules(List<NativeModule> modules) {
        mNativeModules.addAll(modules);
    }

    public NativeModule getNativeModule(String moduleName) {
        for (NativeModule module : mNativeModules) {
            if (module.getName().equals(moduleName)) {
                return module;
            }
        }
        return null;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public void onHostDestroy(Activity activity) {
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    /** Registers what JS does with the calls of a JS module (the host's part of the JS runtime). */
    public <T extends JavaScriptModule> void registerJSModule(Class<T> type, T module) {
        mJSModules.put(type, module);
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
        JavaScriptModule module = mJSModules.get(type);
        if (module == null) {
            throw new IllegalStateException("JS module not registered: " + type.getName());
        }
        return type.cast(module);
    }
}
