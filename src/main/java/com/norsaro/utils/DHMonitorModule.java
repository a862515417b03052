/*
 * Exposes a login and logout for a monitoring server to JavaScript through the React Native
 * bridge. dhLogin saves the four connection values with SaveObjectUtils, stores the
 * DataAdapteeImpl singleton in a field, points it at the server and then resolves the promise.
 * dhLogout uses that same field, so it does nothing until dhLogin has run once.
 */
package com.norsaro.utils;

import android.util.Log;

import com.android.business.adapter.DataAdapteeImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.exception.BusinessException;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

public class DHMonitorModule extends ReactContextBaseJavaModule {
    /**
     * Null until the first dhLogin call, which is why dhLogout checks it before logging out.
     */
    private DataAdapterInterface dataAdapterInterface;
    public DHMonitorModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DHMonitorModule";
    }

    @ReactMethod
    public void dhLogin(ReadableMap map, Promise promise){
        Log.d("NorsaRo", "dhLogin");
        dataAdapterInterface = DataAdapteeImpl.getInstance();
        String host = map.getString("host");
        // The port arrives as a string and is parsed below. A value that is not a whole number
        // throws NumberFormatException after all four values are saved and before the promise is
        // resolved.
        String port = map.getString("port");
        String userId = map.getString("userId");
        String password = map.getString("password");
        Log.d("dhLogin", "dhLogin: " + host +",port" + port);
        SaveObjectUtils.getInstance(getReactApplicationContext()).setObject("host", host);
        SaveObjectUtils.getInstance(getReactApplicationContext()).setObject("port", port);
        SaveObjectUtils.getInstance(getReactApplicationContext()).setObject("userId", userId);
        SaveObjectUtils.getInstance(getReactApplicationContext()).setObject("password", password);
        // Setup errors are only printed inside setIPPort, so login still runs and resolves either
        // way.
        setIPPort(host,Integer.parseInt(port));
        login(userId, password, promise);
    }
    @ReactMethod
    public void dhLogout(String str){
        Log.d("NorsaRo", "dhLogout");
        try {
            if (null != dataAdapterInterface) {
                dataAdapterInterface.logout();
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    private void setIPPort( String address, int port){

        try {
            String adapterClassName = "com.android.business.adapter.DataAdapteeImpl";
            dataAdapterInterface.createDataAdapter(adapterClassName);
            dataAdapterInterface.initServer(address, port);

        }
        catch (BusinessException e) {
            e.printStackTrace();
        }
    }
    /**
     * Resolves a map whose code is "0000", the same success code that imLogin in IMSDKModule
     * sends.
     */
    private void login(String userName, String password, Promise promise) {
        WritableMap map = Arguments.createMap();
        map.putString("code","0000");
        promise.resolve(map);
    }
}
