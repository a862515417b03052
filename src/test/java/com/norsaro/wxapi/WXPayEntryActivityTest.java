/*
 * Calls onResp directly on freshly created WXPayEntryActivity instances and checks that each pay
 * response becomes one payNoti event with a mapped errCode and message and finishes the screen.
 * Each case removes its event, so the final check sees only what a login response emits. Events
 * are caught by registering an RCTDeviceEventEmitter that records the emitted name together with
 * the data map, and both must read payNoti.
 */
package com.norsaro.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** WeChat hands its pay result to WXPayEntryActivity (onResp), which tells JS and closes. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void aPayResponseBecomesPayNotiAndClosesTheScreenOtherResponsesDoNeither() throws Exception {
        // WeChat starts this activity from its own app, so it has to be exported.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class), 0).exported);
        List<Object[]> events = new ArrayList<>();
        ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                .registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                        (name, data) -> events.add(new Object[]{name, ((ReadableMap) data).toHashMap()}));
        // Each row is the SDK errCode, then the errCode string and message expected in the event:
        // 0 to "0000", -2 to "1002", -1 to "1001".
        Object[][] cases = {{0, "0000", "支付成功"}, {-2, "1002", "用户取消支付"}, {-1, "1001", "支付失败"}};
        for (Object[] c : cases) {
            // A new activity for each case, since the previous one has already finished.
            WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
            PayResp resp = new PayResp();
            resp.errCode = (Integer) c[0];
            activity.onResp(resp);
            assertTrue(activity.isFinishing());
            Object[] event = events.remove(0);
            assertEquals("payNoti", event[0]);
            Map<?, ?> data = (Map<?, ?>) event[1];
            assertEquals("payNoti", data.get("name"));
            // args must hold exactly errCode and message, nothing more.
            assertEquals(Map.of("errCode", c[1], "message", c[2]), data.get("args"));
        }
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        BaseResp login = new SendAuth.Resp();
        // errCode 0 shows that the response's type, not its code, is what makes it ignored.
        login.errCode = 0;
        activity.onResp(login);
        assertFalse(activity.isFinishing());
        assertTrue(events.isEmpty());
    }
}
