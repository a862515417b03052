/*
 * Each test starts a fresh MockWebServer and builds ApiService with the server's URL and token
 * tok-1. subscribe wires a call the way callers do and fills a one-slot array from onSuccess or
 * onError. await polls that slot while idling the main looper, so the result has landed before the
 * test checks the request line, token header, body, data type or error kind.
 */
package com.norsaro.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.norsaro.api.entity.HKAccessTokenEntity;
import com.norsaro.api.entity.VersionEntity;
import com.norsaro.chat.model.ResponseClassPhotoEntity;
import com.norsaro.widget.LoadingDialog;
import com.pelbelor.network.ApiException;
import com.pelbelor.network.ApiGsonException;
import com.pelbelor.network.ResponseResult;
import com.pelbelor.network.ResponseRxFunction;
import com.pelbelor.network.RxManager;
import com.pelbelor.network.RxObserver;
import com.pelbelor.network.RxSchedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** ApiService through BaseApi and the network layer, against a MockWebServer on loopback. */
@RunWith(RobolectricTestRunner.class)
public class BaseApiTest {
    /**
     * The same tag is given to RxObserver, so RxManager.clear(TAG) stops the callbacks of calls
     * made here.
     */
    private static final String TAG = "BaseApiTest";
    private final Context context = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws IOException {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private ApiService api() {
        // The token is sent as the token header of every request.
        return BaseApi.getDefaultService(context, "tok-1", server.url("/").toString());
    }

    private static RequestBody json(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /** Subscribes the way the app's callers do; the result (data or error) arrives on the main looper. */
    private <T> Object[] subscribe(Observable<ResponseResult<T>> call, boolean showLoading) {
        final Object[] got = new Object[1];
        // ResponseRxFunction turns the result into its data or an error, io_main then delivers it
        // on the main looper, and requestCode 7 comes back in both callbacks.
        call.map(new ResponseRxFunction<T>()).compose(RxSchedulers.<T>io_main())
                .subscribe(new RxObserver<T>(context, TAG, 7, showLoading) {
                    @Override
                    public void onSuccess(int requestCode, T data) {
                        assertEquals(7, requestCode);
                        got[0] = data;
                    }

                    @Override
                    public void onError(int requestCode, Throwable e) {
                        assertEquals(7, requestCode);
                        got[0] = e;
                    }
                });
        // Returns before the result exists; the slot stays null until a callback runs on the main
        // looper.
        return got;
    }

    private static Object await(Object[] got, int millis) throws InterruptedException {
        // Up to millis/10 rounds of idle then a 10 ms sleep, stopping once the slot is filled:
        // 5000 gives at most 500 rounds. Returns null if nothing came.
        for (int i = 0; i < millis / 10 && got[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return got[0];
    }

    private <T> Object call(Observable<ResponseResult<T>> call) throws InterruptedException {
        return await(subscribe(call, false), 5000);
    }

    @Test
    public void everyCallReachesTheServerWithPathBodyAndTokenAndHandsOnItsData() throws Exception {
        ApiService api = api();
        // Each row holds the call, the expected method and path, and the type its data must have.
        Object[][] calls = {
                {api.obtainAccessToken(), "GET /api/haiKangWsYs7/getHaiKangWsYs7Token", HKAccessTokenEntity.class},
                {api.obtainVersion("android"), "GET /api/platform/appversion/getLastVersion/android", VersionEntity.class},
                {api.customerMessageAdd(json("{\"n\":2}")), "POST /api/customer/customerMessage/add", Map.class},
                {api.ForbidOfChat(json("{\"n\":3}")), "POST /api/school/msgGroup/forbid", Map.class},
                {api.DnaPay(json("{\"n\":4}")), "POST /api/school/student/dna/request/pay", Map.class},
                {api.add2ClassPhoto(json("{\"n\":5}")), "POST /api/classPhoto/add", ResponseClassPhotoEntity.class},
                {api.addGroup2ClassPhoto(json("{\"n\":6}")), "POST /api/classPhotoVideo/addGroupChatPhoto", Map.class},
                {api.ALiPay(json("{\"n\":7}")), "POST /api/pay/alipay/alipayAppNotice", Map.class},
                {api.WechatPay(json("{\"n\":8}")), "POST /api/pay/wechat/wxpayOrder", Map.class},
        };
        for (int i = 0; i < calls.length; i++) {
            // Data {"id": i} lets each answer be matched to its call; Gson reads the number as
            // Double, hence the (double) i below.
            server.enqueue(new MockResponse().setBody("{\"code\":\"0000\",\"msg\":\"ok\",\"data\":{\"id\":" + i + "}}"));
            @SuppressWarnings("unchecked")
            Object data = call((Observable<ResponseResult<Object>>) calls[i][0]);
            RecordedRequest request = server.takeRequest();
            assertEquals(calls[i][1], request.getMethod() + " " + request.getPath());
            assertEquals("tok-1", request.getHeader("token"));
            // The two GET calls send an empty body; each POST row i was built with {"n":i}, e.g.
            // row 2 sends {"n":2}.
            assertEquals(i < 2 ? "" : "{\"n\":" + i + "}", request.getBody().readUtf8());
            assertTrue(calls[i][1] + " gave " + data, ((Class<?>) calls[i][2]).isInstance(data));
            if (data instanceof Map) assertEquals((double) i, ((Map<?, ?>) data).get("id"));
        }
    }

    @Test
    public void aFailureResultOrAnUnreachableServerReachesOnErrorAndEndsTheLoadingDialog() throws Exception {
        // A code other than 0000 gives an ApiGsonException carrying msg. With showLoading, the
        // LoadingDialog is up while the call runs and is gone once onError has run.
        server.enqueue(new MockResponse().setBody("{\"code\":\"5001\",\"msg\":\"no such group\"}"));
        Object[] got = subscribe(api().ForbidOfChat(json("{}")), true);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        Object error = await(got, 5000);
        assertFalse(loading.isShowing());
        assertTrue(error instanceof ApiGsonException);
        assertEquals("no such group", ((Throwable) error).getMessage());

        // Code 0000 with no data field still fails, as an ApiException.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0000\",\"msg\":\"ok\"}"));
        assertTrue(call(api().ForbidOfChat(json("{}"))) instanceof ApiException);

        // The service is built first, so it keeps the port of the server that is then stopped; the
        // connection fails with an IOException.
        ApiService api = api();
        server.shutdown();
        assertTrue(call(api.obtainAccessToken()) instanceof IOException);
    }

    @Test
    public void anEmptyBaseUrlFallsBackToBaseUrl() throws Exception {
        // The request goes to the mock server as its proxy, so BASE_URL itself is never called.
        ProxySelector saved = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(server.getHostName(), server.getPort())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            // The 502 answer fails OkHttp's CONNECT tunnel with an IOException, and the recorded
            // CONNECT line naming BASE_URL's host and port shows where the call was aimed.
            server.enqueue(new MockResponse().setResponseCode(502));
            Object error = call(BaseApi.getDefaultService(context, "tok-1", "").obtainAccessToken());
            assertTrue(error instanceof IOException);
            HttpUrl base = HttpUrl.parse(ConstantValues.BASE_URL);
            assertEquals("CONNECT " + base.host() + ":" + base.port() + " HTTP/1.1",
                    server.takeRequest().getRequestLine());
        } finally {
            // Restored so later tests in the same JVM connect directly.
            ProxySelector.setDefault(saved);
        }
    }

    @Test
    public void clearingTheTagStopsAPendingCallsCallbacks() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"0000\",\"msg\":\"ok\",\"data\":{}}"));
        Object[] got = subscribe(api().obtainVersion("android"), false);
        // Waiting for the request ensures the call is in flight when the tag is cleared; its
        // answer then reaches neither callback within 500 ms.
        server.takeRequest();
        RxManager.getInstance().clear(TAG);
        assertNull(await(got, 500));
    }
}
