// Stand-in for React Native's ReadableNativeMap. React Native keeps its maps in a native library
// that the JVM can't load; this one keeps the entries in Java, with numbers as doubles as in JS.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReadableNativeMap implements ReadableMap {
    protected final Map<String, Object> mEntries = new LinkedHashMap<>();

    private Object value(String name) {
        // A missing key throws IllegalArgumentException here; React Native throws
        // NoSuchKeyException.
        if (!mEntries.containsKey(name)) {
            throw new IllegalArgumentException("No such key: " + name);
        }
        return mEntries.get(name);
    }

    @Override
    public String getString(String name) {
        return (String) value(name);
    }

    @Override
    public int getInt(String name) {
        return ((Double) value(name)).intValue();
    }

    @Override
    public double getDouble(String name) {
        return (Double) value(name);
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) value(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) value(name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : mEntries.entrySet()) {
            map.put(entry.getKey(), Arguments.toJava(entry.getValue()));
        }
        return map;
    }
}
