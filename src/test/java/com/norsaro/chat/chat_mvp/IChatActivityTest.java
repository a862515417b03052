package com.norsaro.chat.chat_mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.modules.storage.ReactDatabaseSupplier;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.norsaro.MainApplication;
import com.norsaro.R;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.norsaro.api.ConstantValues;
import com.norsaro.chat.model.ImageMessage;
import com.norsaro.chat.model.Message;
import com.norsaro.chat.model.TextMessage;
import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The MVP chat screen and its more screen, opened with their intents; IM in memory, API on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class IChatActivityTest {
    private static int lastId = 5000;
    private final String me = "" + ++lastId;
    private final String teacher = "" + ++lastId;
    private final List<String> events = new ArrayList<>();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        store("APP_URL", "\"" + server.url("/").toString().replaceAll("/$", "") + "\"");
        store("token", "\"tok\"");
        store("userId", "\"" + me + "\"");
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactApplicationContext rn = app.getReactNativeHost().getCurrentReactContext();
        rn.registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class, (name, data) -> events.add(name));
        rn.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        IMServer.addUser(me, "sig", "家长", null);
        IMServer.addUser(teacher, "sig", "王老师", "http://face/t.png");
        TIMManager.getInstance().login(me, "sig", new TIMCallBack() {
            public void onError(int code, String desc) {
            }

            public void onSuccess() {
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void store(String key, String json) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", json);
        ReactDatabaseSupplier.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .insertWithOnConflict("catalystLocalStorage", null, values, 5);
    }

    private String group(String name) {
        String id = "" + ++lastId;
        IMServer.addGroup(id, name, "Public", me, teacher);
        return id;
    }

    private ActivityController<IChatActivity> open(String identify, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        ActivityController<IChatActivity> c = Robolectric.buildActivity(IChatActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.list);
    }

    private static TIMMessage text(String s) {
        return new TextMessage(s).getMessage();
    }

    private static <T extends View> T view(Activity a, int id) {
        return (T) a.findViewById(id);
    }

    private static File file(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        return f;
    }

    private JSONObject request(String path) throws Exception {
        RecordedRequest r = server.takeRequest(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(path, r.getPath());
        return new JSONObject(r.getBody().readUtf8());
    }

    private static void ok(MockWebServer server, String code) {
        server.enqueue(new MockResponse().setBody("{\"code\":\"" + code + "\",\"msg\":\"ok\",\"data\":{}}"));
    }

    private static void send(Activity a, String s) {
        ((EditText) view(a, R.id.input)).setText(s);
        view(a, R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the files in the picker the screen starts, as its result comes back. */
    private static void pick(Activity a, String... paths) {
        view(a, R.id.btn_image).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), started.getComponent().getClassName());
        ArrayList<LocalMedia> media = new ArrayList<>();
        for (String path : paths) {
            LocalMedia m = new LocalMedia(path);
            m.setCompressPath(path);
            media.add(m);
        }
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("picture_result", media));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void choose(Dialog dialog, int text) {
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (((TextView) root.getChildAt(i)).getText().toString().equals(dialog.getContext().getString(text))) {
                root.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Message item(Activity a, int position) {
        return (Message) list(a).getAdapter().getItem(position);
    }

    /** Long-presses a row and picks the menu item with this text. */
    private static void menu(Activity a, int position, int text) {
        list(a).getChildAt(position).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(menu).getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(a.getString(text))) shadowOf(menu).clickOnItem(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyIsShownOldestFirstAndTheTitleCountsTheMembers() {
        String id = group("一年级");
        IMServer.send(teacher, TIMConversationType.Group, id, text("早上好"));
        IMServer.send(teacher, TIMConversationType.Group, id, text("记得带书"));

        IChatActivity a = open(id, "2").get();

        assertEquals(2, list(a).getAdapter().getCount());
        assertEquals("记得带书", item(a, 1).getSummary());
        TextView title = (TextView) ((ViewGroup) view(a, R.id.chat_title)).getChildAt(1);
        assertEquals("一年级(2)", title.getText().toString());
    }

    @Test
    public void aCustomerChatSendsTextAndPicturesAndSavesThemAsCustomerMessages() throws Exception {
        ok(server, "0000");
        ok(server, "0000");
        IChatActivity a = open(teacher, "1").get();

        send(a, "你好");
        JSONObject saved = request("/api/customer/customerMessage/add");
        assertEquals("你好", saved.getString("content"));
        assertEquals("txt", saved.getString("mesType"));
        assertEquals(Integer.parseInt(me), saved.getInt("senderId"));
        assertEquals(Integer.parseInt(teacher), saved.getInt("receiverId"));
        assertEquals("", ((EditText) view(a, R.id.input)).getText().toString());
        assertTrue(events.contains("refreshCustomerItemNoti"));

        pick(a, file("p1.jpg").getPath());
        saved = request("/api/customer/customerMessage/add");
        assertEquals("picture", saved.getString("mesType"));
        assertTrue(saved.getString("content").startsWith(ConstantValues.downloadPath + "classImage/"));
        assertEquals(2, IMServer.messages(TIMManager.getInstance().getConversation(TIMConversationType.C2C, teacher)).size());
        assertTrue(item(a, 1) instanceof ImageMessage);
    }
}
