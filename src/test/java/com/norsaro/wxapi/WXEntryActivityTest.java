/*
 * Delivers WeChat login and share responses to WXEntryActivity the way the SDK does and checks
 * that each finishes the screen and emits one device event. answer() packs a response into a
 * Bundle with the SDK's message token, sends it through MMessageActV2, which starts the entry
 * activity of this package, then builds that started Intent into an activity and runs only create.
 * Events are caught by registering an RCTDeviceEventEmitter whose emit records each data map, so
 * the event name is read from inside the data.
 */
package com.norsaro.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** WeChat answers login and share to the app's wxapi.WXEntryActivity, which tells JS and closes. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends the answer as WeChat does, through the SDK's message channel, and opens what it started. */
    private WXEntryActivity answer(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token key and value mark the bundle as an SDK message, which the receiving side
        // checks before reading the response.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Targeting this app's package makes the SDK start the wxapi.WXEntryActivity inside it.
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        // Only create runs on the started Intent, so the activity has to handle the response and
        // finish during onCreate.
        return Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
    }

    @Test
    public void loginAndShareAnswersReachJsAndCloseTheScreen() throws Exception {
        // The activity must be exported because WeChat starts it from another app.
        assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, WXEntryActivity.class), 0).exported);
        List<Object> events = new ArrayList<>();
        ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                .registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                        (name, data) -> events.add(((ReadableMap) data).toHashMap()));
        // A successful login carries its code; errCode keeps its default of 0.
        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "auth-1";
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The share response keeps errCode 0, so it counts as a successful share.
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        for (BaseResp resp : new BaseResp[]{login, cancelled, shared}) {
            assertTrue(answer(resp).isFinishing());
        }
        // Events come in delivery order: errCode 0 becomes "0000", the user-cancel code becomes
        // "1002", and only the successful login also carries code.
        assertEquals(List.of(
                Map.of("name", "wechatLoginNoti", "args", Map.of("errCode", "0000", "message", "登录成功", "code", "auth-1")),
                Map.of("name", "wechatLoginNoti", "args", Map.of("errCode", "1002", "message", "用户取消登录")),
                Map.of("name", "shareNoti", "args", Map.of("errCode", "0000", "message", "分享成功"))), events);
    }
}
