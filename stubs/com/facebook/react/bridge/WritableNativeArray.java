// Stand-in for React Native's WritableNativeArray (see ReadableNativeArray).
package com.facebook.react.bridge;

public class WritableNativeArray extends ReadableNativeArray implements WritableArray {
    @Override
    public void pushString(String value) {
        mItems.add(value);
    }

    @Override
    public void pushMap(ReadableMap value) {
        // Any ReadableMap is accepted here; React Native takes only its native maps and fails on
        // others.
        mItems.add(value);
    }

    void push(Object value) {
        mItems.add(value);
    }
}
