/*
 * Exposes a React Native module with small UI helpers, permission checks and app and device
 * details. A single Toast and at most one loading dialog are kept in instance fields and reused
 * between calls. Permission checks answer with a map whose `code` is 1 for granted and 9999 for
 * denied. The storage check keeps its promise in a static field and leaves it unresolved while the
 * system request is open. Version and device lookups read PackageManager and `Build` fields and
 * resolve right away.
 */
package com.norsaro.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;
import com.norsaro.R;
import com.norsaro.chat.utils.PhoneUtils;
import com.norsaro.chat.utils.TCUtils;
import com.norsaro.widget.LoadingDialog;

import io.reactivex.functions.Consumer;

/**
 * JS reaches it by the name returned from `getName`.
 */
public class MessageModule extends ReactContextBaseJavaModule {
    /**
     * Static, so every instance shares it; each call to `verifyStoragePermissons` overwrites it.
     */
    public static Promise mPromise;
    /**
     * Null whenever no loading dialog is tracked. `showLoading` and `hideHUD` use it to keep at
     * most one dialog at a time.
     */
    private LoadingDialog mDialog = null;
    private Toast mToast = null;

    public MessageModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    @SuppressLint("WrongConstant")
    public void showMessage(String str) {
        // One Toast is created and then retargeted with `setText`, so quick calls replace the
        // visible text instead of queuing several toasts.
        if (mToast == null) {
            mToast = Toast.makeText(getReactApplicationContext(), str, Toast.LENGTH_SHORT);
        }
        mToast.setText(str);
        mToast.show();
    }

    /**
     * Does nothing if a dialog is already tracked or if no activity is attached. The `message`
     * argument is not passed to the dialog.
     */
    @ReactMethod
    public void showLoading(String message) {
        if (mDialog == null && getCurrentActivity() != null) {
            mDialog = new LoadingDialog(getCurrentActivity());
            mDialog.show();
        }
    }

    @ReactMethod
    public void hideHUD() {
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                // The reference is cleared even if `dismiss` throws, for example when the window
                // is already detached, so the next `showLoading` can create a new dialog.
                mDialog = null;
            }
        }
    }

    //存储读写权限
    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * The permissions asked for when write access is missing, using request code
     * `REQUEST_EXTERNAL_STORAGE`.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    /**
     * Resolves `{code: 1}` right away when write access is already granted or the OS is older than
     * Android 6 (M), which has no runtime permissions. When access is missing, only the system
     * dialog is started, and the promise stays pending in `mPromise`. Any exception rejects with
     * "9999".
     */
    @ReactMethod
    public void verifyStoragePermissons(Promise promise) {
        mPromise = promise;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                //监测是否有写的权限
                int permission = ActivityCompat.checkSelfPermission(getCurrentActivity(),
                        "android.permission.WRITE_EXTERNAL_STORAGE");
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // 没有写的权限，去申请写的权限，会弹出对话框
                    ActivityCompat.requestPermissions(getCurrentActivity(), PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                } else {
                    WritableMap params = Arguments.createMap();
                    params.putInt("code", 1);
                    mPromise.resolve(params);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mPromise.reject("9999", e.getMessage());
            }
        } else {
            WritableMap params = Arguments.createMap();
            params.putInt("code", 1);
            mPromise.resolve(params);
        }
    }

    /**
     * `requestEach` emits one `Permission` per requested name. Only the coarse-location event
     * settles the promise; the fine-location event runs the callback but builds nothing.
     */
    @ReactMethod
    public void getLocationPermission(final Promise promise) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermission = new RxPermissions(getCurrentActivity());
            rxPermission.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            WritableMap params = Arguments.createMap();
                            if (permission.granted) {
                                // 用户已经同意该权限
                                if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name)) {
                                    // 授权成功
                                    params.putInt("code", 1);
                                    promise.resolve(params);

                                }
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                                if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name)) {
                                    params.putInt("code", 9999);
                                    promise.resolve(params);

                                }
                            } else {
                                // 用户拒绝了该权限，并且选中『不再询问』
                                if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name)) {
                                    // 前往设置页授权
                                    params.putInt("code", 9999);
                                    // The promise resolves before the settings dialog appears, so
                                    // the JS side gets 9999 whether or not the user then opens
                                    // settings.
                                    promise.resolve(params);

                                    // Shown only when the user has denied the permission and
                                    // ticked "never ask again"; the positive button opens the
                                    // app's settings screen through `TCUtils.goToSet`.
                                    new AlertDialog.Builder(getCurrentActivity())
                                            .setTitle(R.string.notifyTitle)
                                            .setMessage(R.string.locationPermissionMsg)
                                            .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    TCUtils.goToSet(getCurrentActivity());
                                                }
                                            })
                                            .setNegativeButton("残忍拒绝", null)
                                            .setCancelable(true)
                                            .show();
                                }
                            }
                        }
                    });
        } else {
            WritableMap params = Arguments.createMap();
            // 授权成功
            params.putInt("code", 1);
            promise.resolve(params);

        }
    }

    /**
     * Resolves `{v_code, v_name}` from the manifest's version code and version name.
     */
    @ReactMethod
    public void getVersion(Promise promise) {
        WritableMap params = Arguments.createMap();
        int code = getVersionCode();
        String version = getVerName();
        params.putInt("v_code", code);
        params.putString("v_name", version);
        promise.resolve(params);
    }

    /**
     * Resolves a map of device and app details, with the keys `deviceName`, `systemVersion`,
     * `appVerion`, `language`, `deviceUUID` and `deviceIP` spelled exactly as written.
     * `deviceName` comes from `Build.MODEL`, not from `getBrand`.
     */
    @ReactMethod
    public void getDeviceInfo(Promise promise) {
        WritableMap params = Arguments.createMap();
        String deviceName = getSystemModel();
        String systemVersion = getSystemVersion();
        String appVersion = getVerName();
        String language = PhoneUtils.getLanguage(getReactApplicationContext());
        String deviceID = PhoneUtils.getUniqueId(getReactApplicationContext());
        String ip = PhoneUtils.getIPAddress(getReactApplicationContext());
        params.putString("deviceName", deviceName);
        params.putString("systemVersion", systemVersion);
        params.putString("appVerion", appVersion);
        params.putString("language", language);
        params.putString("deviceUUID", deviceID);
        params.putString("deviceIP", ip);
        promise.resolve(params);
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public int getVersionCode() {
        // Stays 0 if the package lookup throws `NameNotFoundException`.
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = getReactApplicationContext().getPackageManager().
                    getPackageInfo(getReactApplicationContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取版本名
     *
     * @return 当前应用的版本名
     */
    public String getVerName() {
        // Stays an empty string if the package lookup throws.
        String verName = "";
        try {
            verName = getReactApplicationContext().getPackageManager().
                    getPackageInfo(getReactApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 获取系统版本号
     * @return 系统版本号
     */
    public String getSystemVersion(){
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取设备名
     *
     * @return 设备名
     */
    public String getBrand(){
        // Returns `Build.DEVICE`, the industrial design name, not `Build.BRAND`.
        return android.os.Build.DEVICE;
    }

    /**
     * 获取手机型号
     * @return 手机型号
     */
    public String getSystemModel(){
        return android.os.Build.MODEL;
    }

    @Override
    public String getName() {
        return "MessageModule";
    }
}
