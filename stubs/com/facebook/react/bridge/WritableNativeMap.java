// Stand-in for React Native's WritableNativeMap (see ReadableNativeMap).
package com.facebook.react.bridge;

public class WritableNativeMap extends ReadableNativeMap implements WritableMap {
    @Override
    public void putString(String key, String value) {
        mEntries.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mEntries.put(key, (double) value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        // Any ReadableMap is stored here, whereas React Native accepts only its own native maps
        // and fails on others.
        mEntries.put(key, value);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        mEntries.put(key, value);
    }

    void put(String key, Object value) {
        mEntries.put(key, value);
    }
}
