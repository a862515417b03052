/*
 * main runs the single start method through JUnitCore and exits 0 on success, 1 otherwise. start
 * replaces the context's emitter so device events go to stdout. For each named method, it finds
 * the method by reflection, fills its non-promise parameters from one shared argument list, and
 * idles the main looper, so callbacks posted there settle the promise before the pending check.
 */
package com.norsaro;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Starts the app under Robolectric and does React Native's part: boots MainApplication, opens
 * MainActivity, and calls module methods as JS would, in order, printing what each promise got and
 * the events sent to JS. System properties: module, method (one name, or several separated by
 * commas), args (the JSON array of the arguments of the calls one after another, the promises left
 * out) and grant=true (grants the app's permissions first). Not a test: surefire leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * serializeNulls keeps null values in printed maps and promise results instead of dropping
     * them.
     */
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public static void main(String[] argv) {
        // Set before JUnitCore builds the Robolectric runner, which reads this property.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(AppStart.class);
        // JUnitCore.run adds no listener, so without this line failures would go unreported.
        result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("grant")) {
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        }
        // The React context has to exist by now; swapping its emitter makes every event sent to JS
        // print.
        ReactContext context = app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        context.registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (name, data) -> System.out.println("event " + name + ": " + json(data)));
        Robolectric.buildActivity(MainActivity.class).setup();
        NativeModule module = context.getNativeModule(System.getProperty("module"));
        // Gson reads JSON numbers as Double and objects as maps, so numeric arguments reach the
        // method as Double.
        List<?> jsArgs = GSON.fromJson(System.getProperty("args", "[]"), List.class);
        // j is shared by all calls: with method=a,b, where a takes one argument and b takes two,
        // args [x,y,z] gives a(x) and b(y,z).
        int j = 0;
        for (String name : System.getProperty("method").split(",")) {
            Method method = null;
            // Only methods declared on the module's own class are searched; among several with the
            // same name, the last match is kept.
            for (Method m : module.getClass().getDeclaredMethods()) {
                if (m.getName().equals(name) && m.isAnnotationPresent(ReactMethod.class)) {
                    method = m;
                }
            }
            if (method == null) throw new IllegalArgumentException("no @ReactMethod " + name + " in " + module.getName());
            method.setAccessible(true);
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            // A one-element array, so the promise lambdas can set it.
            boolean[] settled = {false};
            for (int i = 0; i < types.length; i++) {
                if (types[i] == com.facebook.react.bridge.Promise.class) {
                    // print returns true, so each callback both prints and marks the promise
                    // settled.
                    values[i] = new PromiseImpl(a -> settled[0] = print("promise resolved: " + json(a[0])),
                            a -> settled[0] = print("promise rejected: " + json(a[0])));
                    continue;
                }
                // Throws IndexOutOfBoundsException when args holds fewer values than the calls
                // need.
                Object v = jsArgs.get(j++);
                // ReadableMap parameters need a native map built from the parsed map; other values
                // are passed as parsed.
                if (types[i] == ReadableMap.class) v = Arguments.makeNativeMap((Map<String, Object>) v);
                values[i] = v;
            }
            method.invoke(module, values);
            shadowOf(Looper.getMainLooper()).idle();
            // A promise still open after the idle, e.g. one settled later from another thread,
            // prints as pending; methods without a promise print nothing here.
            if (!settled[0] && java.util.Arrays.asList(types).contains(com.facebook.react.bridge.Promise.class)) {
                System.out.println("promise pending");
            }
        }
    }

    private static boolean print(String line) {
        System.out.println(line);
        return true;
    }

    private static String json(Object value) {
        // React maps and arrays become plain collections so Gson can print them.
        if (value instanceof ReadableMap) value = ((ReadableMap) value).toHashMap();
        if (value instanceof ReadableArray) value = ((ReadableArray) value).toArrayList();
        return GSON.toJson(value);
    }
}
