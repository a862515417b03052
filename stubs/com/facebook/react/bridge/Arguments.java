// Stand-in for React Native's Arguments: makes the bridge's maps and arrays, and turns Java maps
// and lists (such as parsed JSON from the JS side) into them.
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableNativeMap makeNativeMap(Map<String, Object> map) {
        WritableNativeMap result = new WritableNativeMap();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            result.put(entry.getKey(), fromJava(entry.getValue()));
        }
        return result;
    }

    public static WritableNativeArray makeNativeArray(List<?> list) {
        WritableNativeArray result = new WritableNativeArray();
        for (Object item : list) {
            result.push(fromJava(item));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Object fromJava(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Map) {
            return makeNativeMap((Map<String, Object>) value);
        } else if (value instanceof List) {
            return makeNativeArray((List<?>) value);
        }
        return value;
    }

    static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        } else if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }
}
