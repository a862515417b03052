// Stand-in for React Native's ReadableNativeArray: the items kept in Java (see ReadableNativeMap).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class ReadableNativeArray implements ReadableArray {
    protected final List<Object> mItems = new ArrayList<>();

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mItems.get(index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object item : mItems) {
            list.add(Arguments.toJava(item));
        }
        return list;
    }
}
