/*
 * Drives IMSDKModule through the app's own React host under Robolectric, with IMServer holding the
 * users, groups and messages the IM SDK sees. setUp registers an emitter lambda that records every
 * JS event into events, starts MainActivity, fetches the module and adds two fresh users. Each
 * test seeds IMServer, logs in with login, calls a module method and reads the recorded events
 * through events(name), which first drains the main looper so posted emits are counted. tearDown
 * detaches the module from the shared event singletons and logs out if a session is open.
 */
package com.norsaro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.norsaro.MainActivity;
import com.norsaro.MainApplication;
import com.norsaro.chat.model.CustomMessage;
import com.norsaro.chat.model.GroupInfo;
import com.norsaro.chat.model.LoginEvent;
import com.norsaro.chat.model.TextMessage;
import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.ugc.TIMUGCElem;
import com.tencent.qcloud.presentation.event.GroupEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** IMSDKModule as JS reaches it: the app started, through its React host, with events back to JS. */
@RunWith(RobolectricTestRunner.class)
public class IMSDKModuleTest {
    /**
     * Static and only ever incremented, so no two tests in a run reuse a user or group id.
     */
    private static int lastId = 1000;
    /**
     * Every event sent through the registered emitter, in emit order, as {eventName, payload}.
     */
    private final List<Object[]> events = new ArrayList<>();
    private IMSDKModule module;
    private String me;
    private String teacher;
    /**
     * First argument of the latest imLogin resolve; each login overwrites it.
     */
    private Object resolved;

    /** The IM server answering the last-message requests later, the last one asked first. */
    @Implements(TIMConversationExt.class)
    public static class LateAnswers {
        /**
         * A LIFO stack of deferred getMessage calls: push here and pop in the test make the
         * request asked last get answered first.
         */
        static final Deque<Runnable> asked = new ArrayDeque<>();
        /**
         * The TIMConversationExt instance this shadow stands behind, set by Robolectric.
         */
        @RealObject private TIMConversationExt real;

        /**
         * Replaces getMessage with a recorder: it queues a Runnable that later calls the real
         * method with the same arguments, so the test decides when callbacks arrive and in what
         * order.
         */
        @Implementation
        protected void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
            TIMConversationExt ext = real;
            // Shadow.directlyOn skips this shadow and runs the real getMessage, so the SDK gives
            // its own answer once the Runnable runs.
            asked.push(() -> Shadow.directlyOn(ext, TIMConversationExt.class, "getMessage", ClassParameter.from(int.class, count),
                    ClassParameter.from(TIMMessage.class, last), ClassParameter.from(TIMValueCallBack.class, cb)));
        }
    }

    @Before
    public void setUp() {
        // IMSDKModules of earlier tests' React contexts still observe the process-wide MessageEvent and LoginEvent
        MessageEvent.getInstance().deleteObservers();
        LoginEvent.getInstance().deleteObservers();
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactContext context = app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // The emitter is registered before MainActivity starts, so any event sent from then on
        // lands in events.
        context.registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (name, data) -> events.add(new Object[]{name, data}));
        Robolectric.buildActivity(MainActivity.class).setup();
        // The module instance registered as IMSDKModule in the current React context.
        module = (IMSDKModule) app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getNativeModule("IMSDKModule");
        // Pre-increment: the first test to run gets me = 1001 and teacher = 1002, and the next one
        // continues from 1003.
        me = "" + ++lastId;
        teacher = "" + ++lastId;
        // A user's valid signature is sig- plus its id, which login(sig) must pass to succeed; the
        // teacher also gets a face URL that the customer list reports as headerImage.
        IMServer.addUser(me, "sig-" + me, "家长", null);
        IMServer.addUser(teacher, "sig-" + teacher, "王老师", "http://face/t.png");
    }

    @After
    public void tearDown() {
        // The module observes process-wide singletons; removing it keeps later tests' events away
        // from this test's module.
        MessageEvent.getInstance().deleteObserver(module);
        LoginEvent.getInstance().deleteObserver(module);
        // imLogout is called only while a session is still open, since some tests end logged out.
        if (TIMManager.getInstance().getLoginUser() != null) module.imLogout();
    }

    /**
     * Reject is null, so login failures must arrive through resolve with an error code, as the
     * first test expects.
     */
    private void login(String sig) {
        Map<String, Object> args = new HashMap<>();
        // userId is passed as an int parsed from the string id.
        args.put("userId", Integer.parseInt(me));
        args.put("userSig", sig);
        module.imLogin(Arguments.makeNativeMap(args), new PromiseImpl(a -> resolved = a[0], null));
        // Runs the tasks the login posted to the main looper, so the session is settled before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A group with a fresh id holding both test users; the type string, Public or Private, goes to
     * IMServer as is.
     */
    private String newGroup(String name, String type) {
        String id = "" + ++lastId;
        IMServer.addGroup(id, name, type, me, teacher);
        return id;
    }

    /**
     * Wraps s in the app's TextMessage model and returns the SDK message that IMServer.send takes.
     */
    private static TIMMessage text(String s) {
        return new TextMessage(s).getMessage();
    }

    /**
     * Drains the main looper first, since emits may be posted there, then keeps the events with
     * this name in emit order.
     */
    private List<ReadableMap> events(String name) {
        shadowOf(Looper.getMainLooper()).idle();
        List<ReadableMap> list = new ArrayList<>();
        for (Object[] e : events) if (e[0].equals(name)) list.add((ReadableMap) e[1]);
        return list;
    }

    /**
     * Item event payloads have the form {args: {index, item}}; this returns item as a plain map.
     */
    private static Map<?, ?> item(ReadableMap event) {
        return (Map<?, ?>) ((Map<?, ?>) event.toHashMap().get("args")).get("item");
    }

    private static int index(ReadableMap event) {
        // toHashMap gives JS numbers as Double, so the index is cast and turned back into an int.
        return ((Double) ((Map<?, ?>) event.toHashMap().get("args")).get("index")).intValue();
    }

    /**
     * Three bytes are enough for the file to exist, though not to decode as a picture.
     */
    private static File file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    @Test
    public void loginResolvesTheErrorCodeOrSuccessAndLogoutEndsTheSession() {
        // With a wrong signature the result still comes through resolve, carrying IMServer's
        // bad-login code, and no user is logged in.
        login("wrong");
        assertEquals(IMServer.ERR_BAD_LOGIN, ((ReadableMap) resolved).getInt("code"));
        assertNull(TIMManager.getInstance().getLoginUser());

        login("sig-" + me);
        assertEquals("0000", ((ReadableMap) resolved).getString("code"));
        assertEquals(me, TIMManager.getInstance().getLoginUser());

        module.imLogout();
        assertNull(TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void conversationListSendsTheGroupsThenOneItemEachWithItsIndex() {
        String typing = newGroup("二班", "Public");
        String busy = newGroup("一班", "Public");
        // A C2C message, which must not show up in the group conversation list.
        IMServer.send(teacher, TIMConversationType.C2C, me, text("not a group"));
        IMServer.send(teacher, TIMConversationType.Group, typing, new CustomMessage(CustomMessage.Type.TYPING).getMessage());
        // A hundred unread messages in one group, so its unread count is shown capped as 99+.
        for (int i = 0; i < 100; i++) IMServer.send(teacher, TIMConversationType.Group, busy, text("作业 " + i));
        login("sig-" + me);

        module.getConversationList();

        // The group list comes first as one event, and the per-conversation details follow as item
        // events.
        ReadableArray list = events("refreshConversationListNoti").get(0).getArray("args");
        assertEquals(2, list.size());
        // The test does not fix the list order, so the expected index is read from where the busy
        // group landed.
        int position = list.getMap(0).getString("userId").equals(busy) ? 0 : 1;
        List<ReadableMap> items = events("refreshConversationItemNoti");
        // the typing notice is no last message to show; the other group keeps its own index
        assertEquals(1, items.size());
        assertEquals(position, index(items.get(0)));
        Map<?, ?> item = item(items.get(0));
        assertEquals("一班", item.get("name"));
        assertEquals("作业 99", item.get("lastMessage"));
        assertEquals("王老师:", item.get("senderName"));
        assertEquals("99+", item.get("unReadNum"));
    }

    @Test
    @Config(instrumentedPackages = "com.tencent.imsdk.ext.message", shadows = LateAnswers.class)
    public void itemIndexesFollowTheListWhenTheLastMessagesComeBackInAnotherOrder() {
        for (String name : new String[]{"一班", "二班", "三班"}) {
            IMServer.send(teacher, TIMConversationType.Group, newGroup(name, "Public"), text(name + "通知"));
        }
        login("sig-" + me);
        // Drops requests queued during login, so only those made by getConversationList are
        // answered.
        LateAnswers.asked.clear();

        // After the list event, the pending last-message requests are answered newest first, in
        // reverse of the order they were asked.
        module.getConversationList();
        while (!LateAnswers.asked.isEmpty()) LateAnswers.asked.pop().run();

        ReadableArray list = events("refreshConversationListNoti").get(0).getArray("args");
        List<ReadableMap> items = events("refreshConversationItemNoti");
        assertEquals(3, items.size());
        for (ReadableMap event : items) {
            // Each item's index must point at the list entry with the same userId, whatever order
            // the answers came in.
            assertEquals(list.getMap(index(event)).getString("userId"), item(event).get("userId"));
        }
    }

    @Test
    public void customerListSendsTheC2CConversationsWithTheirUnreadCount() {
        // A group is present too, so the list is seen to hold only the C2C conversation.
        newGroup("一班", "Public");
        IMServer.send(teacher, TIMConversationType.C2C, me, text("您好"));
        IMServer.send(teacher, TIMConversationType.C2C, me, text("请问"));
        login("sig-" + me);

        module.getCustomerList();

        ReadableArray list = events("refreshCustomerListNoti").get(0).getArray("args");
        assertEquals(1, list.size());
        assertEquals("王老师", list.getMap(0).getString("name"));
        Map<?, ?> item = item(events("refreshCustomerItemNoti").get(0));
        assertEquals("请问", item.get("lastMessage"));
        // unReadNum is a string; two unread C2C messages give "2".
        assertEquals("2", item.get("unReadNum"));
        assertEquals("http://face/t.png", item.get("headerImage"));
    }

    @Test
    public void theFirstGroupListAfterLoginSendsThePublicGroups() throws Exception {
        String group = newGroup("一班", "Public");
        newGroup("教师群", "Private");
        // a new process: no GroupInfo yet when the app starts
        Field instance = GroupInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        RefreshEvent.getInstance().deleteObserver((GroupInfo) instance.get(null));
        GroupEvent.getInstance().deleteObserver((GroupInfo) instance.get(null));
        instance.set(null, null);
        // Runs Application.onCreate again to build GroupInfo anew, as at app start, before the
        // first login.
        RuntimeEnvironment.getApplication().onCreate();
        login("sig-" + me);

        module.getGroupList();

        ReadableArray list = events("getGroupListNoti").get(0).getArray("args");
        // Only the Public group is listed; the Private one is left out.
        assertEquals(1, list.size());
        assertEquals(group, list.getMap(0).getString("userId"));
        assertEquals("一班", list.getMap(0).getString("name"));
    }

    private Map<String, Object> media(String classId, File... files) {
        Map<String, Object> args = new HashMap<>();
        args.put("classId", Integer.parseInt(classId));
        List<String> paths = new ArrayList<>();
        for (File file : files) paths.add("file://" + file.getPath());
        args.put("filePathArray", paths);
        return args;
    }

    /**
     * Registers with the shadow retriever the size, a duration of 2000 ms and one 64x48 frame at
     * 1,000,000 µs for this path, so a cover can be cut from it.
     */
    private static File video(String name) throws Exception {
        String path = file(name).getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(path, 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        return new File(path);
    }

    @Test
    public void imagesAndVideosGoToTheClassGroupOnlyAndAFailedSendIsReported() throws Exception {
        String group = newGroup("一班", "Public");
        login("sig-" + me);

        // Class id 999999 matches no group the user is in, so nothing is sent and no event is
        // emitted.
        module.sendMessageWithImages(Arguments.makeNativeMap(media("999999", file("a.jpg"))));
        module.sendMessageWithVideos(Arguments.makeNativeMap(media("999999", file("v.mp4"))));
        assertTrue(events.isEmpty());

        module.sendMessageWithImages(Arguments.makeNativeMap(media(group, file("a.jpg"))));
        module.sendMessageWithVideos(Arguments.makeNativeMap(media(group, video("v.mp4"), video("w.mp4"))));

        // Messages IMServer holds for the group, in send order: the image, then one UGC message
        // for each video.
        List<TIMMessage> sent = IMServer.messages(TIMManager.getInstance().getConversation(TIMConversationType.Group, group));
        assertEquals(3, sent.size());
        assertEquals(TIMElemType.Image, sent.get(0).getElement(0).getType());
        assertEquals(TIMElemType.UGC, sent.get(1).getElement(0).getType());
        // each video keeps its own cover
        String cover = ((TIMUGCElem) sent.get(1).getElement(0)).getCoverPath();
        assertTrue(new File(cover).isFile());
        assertNotEquals(cover, ((TIMUGCElem) sent.get(2).getElement(0)).getCoverPath());
        List<ReadableMap> items = events("refreshConversationItemNoti");
        // The last item event describes the last video sent.
        assertEquals("[视频]", item(items.get(items.size() - 1)).get("lastMessage"));

        // a picture that can't be sent is reported
        assertNull(ShadowToast.getTextOfLatestToast());
        // The file does not exist, so the send fails and a toast is shown.
        module.sendMessageWithImages(Arguments.makeNativeMap(media(group, new File("/no/such/picture.jpg"))));
        assertEquals("消息发送失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIncomingMessageRefreshesItsOwnList() {
        String group = newGroup("一班", "Public");
        login("sig-" + me);

        // A C2C message refreshes only the customer list, and the group list count stays 0.
        IMServer.send(teacher, TIMConversationType.C2C, me, text("您好"));
        assertEquals(1, events("refreshCustomerListNoti").size());
        assertEquals(0, events("refreshConversationListNoti").size());

        // Now the group list refreshes once, while the customer list count stays at its earlier 1.
        IMServer.send(teacher, TIMConversationType.Group, group, text("通知"));
        assertEquals(1, events("refreshConversationListNoti").size());
        assertEquals(1, events("refreshCustomerListNoti").size());
    }

    @Test
    public void aForcedOfflineReachesJsAsLoginEventNoti() {
        login("sig-" + me);

        // The module hears the forced offline through LoginEvent and forwards it to JS.
        IMServer.forceOffline(me);

        List<ReadableMap> sent = events("loginEventNoti");
        assertEquals(1, sent.size());
        // Numbers come back from toHashMap as Double, so the code is compared as 6208.0.
        assertEquals(6208.0, ((Map<?, ?>) sent.get(0).toHashMap().get("args")).get("code"));
    }

    @Test
    public void xgAccountIsBoundAndUnbound() {
        Context context = RuntimeEnvironment.getApplication();
        // An empty account leaves nothing stored in the XGPush preferences.
        module.bindAccountToXG("");
        assertNull(context.getSharedPreferences("XGPush", 0).getString("account", null));

        module.bindAccountToXG(me);
        assertEquals(me, context.getSharedPreferences("XGPush", 0).getString("account", null));

        // Unbinding clears the stored account.
        module.unbindAccountToXG(me);
        assertNull(context.getSharedPreferences("XGPush", 0).getString("account", null));
    }
}
