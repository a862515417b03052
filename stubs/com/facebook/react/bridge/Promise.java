// Stand-in for React Native's Promise (com.facebook.react.bridge): how a native method answers a JS call.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
