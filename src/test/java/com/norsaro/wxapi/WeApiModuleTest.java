/*
 * Drives WeApiModule's pay, login and share against a MockWebServer on loopback. setUp stores
 * APP_URL and token as JSON values in React Native's catalystLocalStorage table, registers an
 * event recorder, resumes MainActivity and fetches the module from the React context.
 * weChatInstalled replaces the static mWXAPI with a proxy that reports WeChat present and records
 * sent requests; without it the app's own API reports WeChat missing. Because a payment answers
 * from a server request, awaitEvent polls the main looper until an event or a WeChat request
 * appears.
 */
package com.norsaro.wxapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.storage.ReactDatabaseSupplier;
import com.norsaro.MainActivity;
import com.norsaro.MainApplication;
import com.norsaro.chat.utils.PhoneUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** WeApiModule as the app's package registers it, against a MockWebServer on loopback. */
@RunWith(RobolectricTestRunner.class)
public class WeApiModuleTest {
    /**
     * The message the module sends with errCode 9999 when WeChat is not installed.
     */
    private static final String NOT_INSTALLED = "您还没有安装微信";
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private final List<Object[]> events = new ArrayList<>();
    private final List<BaseReq> sentToWeChat = new ArrayList<>();
    private MockWebServer server;
    private WeApiModule module;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        ContentValues values = new ContentValues();
        values.put("key", "APP_URL");
        values.put("value", JSON.toJSONString(server.url("/").toString().replaceAll("/$", "")));
        ReactDatabaseSupplier.getInstance(app).getWritableDatabase().insert("catalystLocalStorage", null, values);
        values.put("key", "token");
        // The same ContentValues is reused; the quoted JSON string "tok-5" comes back as tok-5 in
        // the token header.
        values.put("value", "\"tok-5\"");
        ReactDatabaseSupplier.getInstance(app).getWritableDatabase().insert("catalystLocalStorage", null, values);
        ReactNativeHost host = ((ReactApplication) app).getReactNativeHost();
        host.getReactInstanceManager().getCurrentReactContext().registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (name, data) -> events.add(new Object[]{name, ((ReadableMap) data).toHashMap()}));
        Robolectric.buildActivity(MainActivity.class).setup();
        module = (WeApiModule) host.getReactInstanceManager().getCurrentReactContext().getNativeModule("WeApiModule");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Closes the shared database helper after each test, along with the server.
        ReactDatabaseSupplier.getInstance(app).close();
    }

    /** WeChat as if installed: the served SDK checks WeChat's signing certificate, which a test can't have. */
    private void weChatInstalled() {
        // Any boolean method, such as isWXAppInstalled or sendReq, answers true and others null;
        // sendReq also records its request.
        MainApplication.mWXAPI = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, a) -> {
                    if (method.getName().equals("sendReq")) sentToWeChat.add((BaseReq) a[0]);
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
    }

    private void pay(String type, String serverAnswer) {
        server.enqueue(new MockResponse().setBody(serverAnswer));
        // One queued server answer per call; totalFee is the integer 12 and the promise is null.
        module.pay(Arguments.makeNativeMap(Map.of("type", type, "body", "DNA test", "totalFee", 12,
                "tradeNo", "T-1")), null);
    }

    private Map<?, ?> awaitEvent(String name) throws InterruptedException {
        // Stops at the first event or the first WeChat request, or after 500 rounds of 10 ms,
        // about five seconds, idling the main looper so posted work runs.
        for (int i = 0; i < 500 && events.isEmpty() && sentToWeChat.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A null name only waits, for tests that expect a WeChat request rather than an event.
        if (name == null) return null;
        // Consumes the oldest event and checks its name both as emitted and inside its data.
        Object[] event = events.remove(0);
        assertEquals(name, event[0]);
        assertEquals(name, ((Map<?, ?>) event[1]).get("name"));
        return (Map<?, ?>) ((Map<?, ?>) event[1]).get("args");
    }

    private static void assertArgs(String errCode, String message, Map<?, ?> args) {
        assertEquals(errCode, args.get("errCode"));
        assertEquals(message, args.get("message"));
    }

    @Test
    public void wxpaySendsTheOrderAndHandsTheServersAnswerToWeChat() throws Exception {
        weChatInstalled();
        pay("wxpay", "{\"code\":\"0000\",\"msg\":\"ok\",\"data\":{\"appId\":\"wx1\",\"partnerId\":\"p1\","
                + "\"prepayId\":\"pre1\",\"package\":\"Sign=WXPay\",\"nonceStr\":\"n1\","
                + "\"timestamp\":1700000000,\"secondSign\":\"s1\"}}");
        awaitEvent(null);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /api/school/student/dna/request/pay", request.getMethod() + " " + request.getPath());
        assertEquals("tok-5", request.getHeader("token"));
        // payWay 1 marks WeChat; the integer fee 12 is sent as the string "12.0".
        assertEquals("{\"payWay\":1,\"createIp\":\"" + PhoneUtils.getIPAddress(app) + "\",\"tradeType\":\"APP\","
                + "\"body\":\"DNA test\",\"tradeNo\":\"T-1\",\"totalFee\":\"12.0\"}", request.getBody().readUtf8());
        PayReq req = (PayReq) sentToWeChat.get(0);
        // The numeric timestamp becomes the string timeStamp, package goes to packageValue and
        // secondSign to sign.
        assertArrayEquals(new String[]{"wx1", "p1", "pre1", "Sign=WXPay", "n1", "1700000000", "s1"},
                new String[]{req.appId, req.partnerId, req.prepayId, req.packageValue, req.nonceStr,
                        req.timeStamp, req.sign});
        // No payNoti once the order reaches WeChat; its result comes later through
        // WXPayEntryActivity.
        assertTrue(events.isEmpty());
    }

    @Test
    public void wxpayWithoutWeChatOrWithAFailingServerSendsPayNoti() throws Exception {
        assertFalse(MainApplication.mWXAPI.isWXAppInstalled());
        pay("wxpay", "{\"code\":\"0000\",\"msg\":\"ok\",\"data\":{\"appId\":\"wx1\",\"package\":\"Sign=WXPay\"}}");
        // Even a successful server answer ends in 9999 with the not-installed message when WeChat
        // is missing.
        assertArgs("9999", NOT_INSTALLED, awaitEvent("payNoti"));
        pay("wxpay", "{\"code\":\"5001\",\"msg\":\"order closed\"}");
        // A server code other than "0000" gives 9999 with the server's msg as message.
        assertArgs("9999", "order closed", awaitEvent("payNoti"));
    }

    @Test
    public void alipayHandsTheServersOrderStringToAlipayAndReportsItsOutcome() throws Exception {
        // Clearing the log makes get(0) below this test's own payV2 entry.
        ShadowLog.clear();
        String answer = "{\"code\":\"0000\",\"msg\":\"ok\",\"data\":{\"aliOrderString\":\"app_id=1&sign=x\"}}";
        pay("alipay", answer);
        // With no status set beforehand, PayTask answers "4000", reported as "1001".
        assertArgs("1001", "支付失败", awaitEvent("payNoti"));
        // payWay 2 marks Alipay; unlike WeChat the body has no createIp or tradeType.
        assertEquals("{\"payWay\":2,\"body\":\"DNA test\",\"tradeNo\":\"T-1\",\"totalFee\":\"12.0\"}",
                server.takeRequest().getBody().readUtf8());
        // The server's aliOrderString reaches payV2 unchanged.
        assertEquals("payV2: app_id=1&sign=x", ShadowLog.getLogsForTag("PayTask").get(0).msg);

        // answerNext sets one payment's status: "9000" maps to "0000" and "6001" to "1002".
        PayTask.answerNext("9000");
        pay("alipay", answer);
        assertArgs("0000", "支付成功", awaitEvent("payNoti"));
        PayTask.answerNext("6001");
        pay("alipay", answer);
        assertArgs("1002", "用户取消支付", awaitEvent("payNoti"));
    }

    @Test
    public void loginAndShareWithoutWeChatSendTheirEvents() throws Exception {
        // Without WeChat, login emits its event at once instead of sending a request.
        module.weChatLogin();
        assertArgs("9999", NOT_INSTALLED, awaitEvent("wechatLoginNoti"));
        module.share(Arguments.makeNativeMap(Map.of("type", "html", "url", "https://example.org/a",
                "title", "T", "description", "D", "scene", 1)));
        assertArgs("9999", NOT_INSTALLED, awaitEvent("shareNoti"));
    }

    @Test
    public void shareOfAnHtmlPageGoesToWeChatWithTheAppIconAsThumb() {
        weChatInstalled();
        module.share(Arguments.makeNativeMap(Map.of("type", "html", "url", "https://example.org/a",
                "title", "T", "description", "D", "scene", 1)));
        SendMessageToWX.Req req = (SendMessageToWX.Req) sentToWeChat.get(0);
        assertEquals("https://example.org/a", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("T", req.message.title);
        assertEquals(1, req.scene);
        // checkArgs is the SDK's own check of the request's fields and sizes, including the
        // thumbnail.
        assertTrue(req.message.thumbData.length > 0);
        assertTrue(req.checkArgs());
        assertTrue(events.isEmpty());
    }
}
