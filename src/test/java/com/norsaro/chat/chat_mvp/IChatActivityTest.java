/*
 * Robolectric tests for the chat screen, each opened through an intent whose "identify" extra is a
 * user or group id and whose "type" extra is "1" or "2". setUp points the app at a fresh
 * MockWebServer by writing its URL, a token and the user id into React Native local storage. It
 * also records every device event sent to JS and logs the user into the in-memory IM server next
 * to one teacher. Each test seeds groups or messages, opens the screen with open(), drives its
 * views and then checks rows, toasts, IM storage and the API bodies that request() collects. ok()
 * responses are queued before the action that calls the API, and every opened controller is kept
 * so tearDown can destroy it.
 */
package com.norsaro.chat.chat_mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.modules.storage.ReactDatabaseSupplier;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.norsaro.MainActivity;
import com.norsaro.MainApplication;
import com.norsaro.R;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.norsaro.api.ConstantValues;
import com.norsaro.chat.model.ImageMessage;
import com.norsaro.chat.model.Message;
import com.norsaro.chat.model.TextMessage;
import com.norsaro.chat.model.UGCMessage;
import com.norsaro.chat.model.ViewDismissEvent;
import com.norsaro.chat.model.VoiceMessage;
import com.norsaro.widget.LoadingDialog;
import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The MVP chat screen and its more screen, opened with their intents; IM in memory, API on loopback. */
@RunWith(RobolectricTestRunner.class)
public class IChatActivityTest {
    /**
     * Static and bumped on every use, so each test instance gets fresh ids: the first instance
     * takes me 5001 and teacher 5002, and its first group() takes 5003.
     */
    private static int lastId = 5000;
    private final String me = "" + ++lastId;
    private final String teacher = "" + ++lastId;
    /**
     * Names of the device events emitted to JS, filled by the emitter registered in setUp; the
     * customer chat test looks for one here.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Every controller returned by open(), so tearDown can close the screens a test leaves open.
     */
    private final List<ActivityController<IChatActivity>> opened = new ArrayList<>();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // server.url("/") ends in a slash, which replaceAll strips so that paths such as
        // "/api/..." join with a single slash; the surrounding quotes are there because stored
        // values are JSON text.
        store("APP_URL", "\"" + server.url("/").toString().replaceAll("/$", "") + "\"");
        store("token", "\"tok\"");
        store("userId", "\"" + me + "\"");
        ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                .registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class, (name, data) -> events.add(name));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Both users get display names; "王老师" is the name the member list test expects on the
        // teacher's row.
        IMServer.addUser(me, "sig", "家长", null);
        IMServer.addUser(teacher, "sig", "王老师", null);
        TIMManager.getInstance().login(me, "sig", new TIMCallBack() {
            public void onError(int code, String desc) { }

            public void onSuccess() { }
        });
    }

    /** Leaves no presenter observing the process-wide IM events. */
    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // The draft test destroys its first screen itself, so isDestroyed skips controllers that
        // are already finished.
        for (ActivityController<IChatActivity> c : opened) if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    /**
     * Writes straight into React Native's catalystLocalStorage table; INSERT OR REPLACE lets a
     * test overwrite a key set in setUp, and each value must already be JSON, hence "\"3\"" for a
     * string and bare true.
     */
    private static void store(String key, String json) {
        ReactDatabaseSupplier.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("INSERT OR REPLACE INTO catalystLocalStorage VALUES (?, ?)", new Object[]{key, json});
    }

    /**
     * Each call takes the next id and adds both users as members, which gives the "(2)" count in
     * the title.
     */
    private String group(String name) {
        String id = "" + ++lastId;
        IMServer.addGroup(id, name, "Public", me, teacher);
        return id;
    }

    /**
     * The main looper is idled after setup so that work the screen posts while opening, such as
     * loading history, is done before the test looks at it.
     */
    private ActivityController<IChatActivity> open(String identify, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IChatActivity.class)
                .putExtra("identify", identify).putExtra("type", type);
        ActivityController<IChatActivity> c = Robolectric.buildActivity(IChatActivity.class, intent).setup();
        opened.add(c);
        idle();
        return c;
    }

    /**
     * Runs every task queued on the main looper up to now, without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.list);
    }

    private static int count(Activity a) {
        return list(a).getAdapter().getCount();
    }

    private static TIMMessage text(String s) {
        return new TextMessage(s).getMessage();
    }

    /**
     * The cast is unchecked, so a wrong view type only fails where the caller assigns or uses the
     * result.
     */
    private static <T extends View> T view(Activity a, int id) {
        return (T) a.findViewById(id);
    }

    private static File file(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Three bytes make the file exist with a non-zero length.
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        return f;
    }

    private JSONObject request(String path) throws Exception {
        RecordedRequest r = server.takeRequest(5, TimeUnit.SECONDS);
        // a call with a loading dialog has ended once it is gone
        Dialog loading = ShadowDialog.getLatestDialog();
        // Polls at most 500 times 10 ms, about 5 s, and idles each round so the callback posted to
        // the main looper can dismiss the dialog; any other latest dialog ends the wait at once.
        for (int i = 0; i < 500 && loading instanceof LoadingDialog && loading.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Requests are taken in arrival order, so each call checks the next unread request against
        // the path the caller expects.
        assertEquals(path, r.getPath());
        return new JSONObject(r.getBody().readUtf8());
    }

    /**
     * The tests use "0000" as the success code and "9999" as the refusal in the forbid test; data
     * is an empty object.
     */
    private static void ok(MockWebServer server, String code) {
        server.enqueue(new MockResponse().setBody("{\"code\":\"" + code + "\",\"msg\":\"ok\",\"data\":{}}"));
    }

    private static void send(Activity a, String s) {
        ((EditText) view(a, R.id.input)).setText(s);
        view(a, R.id.btn_send).performClick();
        idle();
    }

    /** Picks the files in the picker the screen starts, in that order, as its result comes back. */
    private static void pick(Activity a, String... paths) {
        // The click must start the picker, whose Intent is then answered as if the user had picked
        // the files.
        view(a, R.id.btn_image).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), started.getComponent().getClassName());
        ArrayList<LocalMedia> media = new ArrayList<>();
        for (String path : paths) {
            media.add(new LocalMedia(path));
            // The compress path is set to the original path, so both point at the file written for
            // the test.
            media.get(media.size() - 1).setCompressPath(path);
        }
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("picture_result", media));
        idle();
    }

    /** Answers the class album dialog: 1 sync and show, 2 sync only. */
    private static void choose(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(which).performClick();
        idle();
    }

    private static Message item(Activity a, int position) {
        return (Message) list(a).getAdapter().getItem(position);
    }

    /** Long-presses a row and picks a menu item (a sent group message offers 删除, 撤回). */
    private static void menu(Activity a, int position, int item) {
        // getChildAt counts visible rows, so position matches the adapter position only while the
        // list shows its top.
        list(a).getChildAt(position).performLongClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    @Test
    public void historyIsShownOldestFirstAndTheTitleCountsTheMembers() {
        // The teacher sends two messages before the screen opens, so they arrive as history.
        String id = group("一年级");
        IMServer.send(teacher, TIMConversationType.Group, id, text("早上好"));
        IMServer.send(teacher, TIMConversationType.Group, id, text("记得带书"));

        IChatActivity a = open(id, "2").get();

        assertEquals(2, count(a));
        // Row 1 holds the second message sent, which shows that history is listed oldest first.
        assertEquals("记得带书", item(a, 1).getSummary());
        // Child 1 of the title bar holds the group name followed by its member count, two here for
        // me and the teacher.
        assertEquals("一年级(2)", ((TextView) ((ViewGroup) view(a, R.id.chat_title)).getChildAt(1)).getText().toString());
    }

    @Test
    public void aCustomerChatSendsTextAndPicturesAndSavesThemAsCustomerMessages() throws Exception {
        // One success reply for each saved message: first the text, then the picture.
        ok(server, "0000");
        ok(server, "0000");
        IChatActivity a = open(teacher, "1").get();

        send(a, "你好");
        JSONObject saved = request("/api/customer/customerMessage/add");
        assertEquals("你好", saved.getString("content"));
        assertEquals("txt", saved.getString("mesType"));
        // Saving a customer message also emits this event to JS.
        assertTrue(events.contains("refreshCustomerItemNoti"));

        pick(a, file("p1.jpg").getPath());
        saved = request("/api/customer/customerMessage/add");
        assertEquals("picture", saved.getString("mesType"));
        assertTrue(saved.getString("content").startsWith(ConstantValues.downloadPath + "classImage/"));
        // Type "1" with the teacher's id names the one-to-one conversation, which now holds the
        // text and the picture.
        assertEquals(2, IMServer.messages(ChatUtils.getConversation("1", teacher)).size());
        assertTrue(item(a, 1) instanceof ImageMessage);
    }

    @Test
    public void aMutedGroupRefusesEverySendAndTheNoticeTextsFlipTheRule() {
        String id = group("二年级");
        IMServer.setSilenceAll(id, true);
        IChatActivity a = open(id, "2").get();

        // Text, picture and video attempts each show the mute toast, hence three toasts, no picker
        // started and no rows.
        send(a, "在吗");
        view(a, R.id.btn_image).performClick();
        view(a, R.id.btn_video).performClick();
        assertEquals("全员禁言中，请稍后再发消息", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, count(a));

        // A message with this exact text from the group lifts the mute on the client, so the next
        // send lands: notice plus text gives two rows.
        IMServer.send(teacher, TIMConversationType.Group, id, text("本群已取消全员禁言"));
        send(a, "在吗");
        assertEquals(2, count(a));

        View panel = view(a, R.id.voice_panel);
        // The voice press starts before the group is muted again, and after the mute notice its
        // release must not send: voice_sending stays gone.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        IMServer.send(teacher, TIMConversationType.Group, id, text("本群已全员禁言"));
        idle();
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.GONE, view(a, R.id.voice_sending).getVisibility());
        send(a, "还在吗");
        // The third row is the mute notice itself; the refused text adds none.
        assertEquals(3, count(a));
    }

    @Test
    public void picturesAndARecordedVideoInAClassGroupGoToTheClassAlbum() throws Exception {
        // canAsyncImage enables the class album choice; schoolId 3 and teacherId 9 come back in
        // the upload body and path.
        store("canAsyncImage", "true");
        store("schoolId", "\"3\"");
        store("teacherId", "\"9\"");
        ok(server, "0000");
        ok(server, "0000");
        ok(server, "0000");
        String id = group("三年级");
        IChatActivity a = open(id, "2").get();
        String picked = file("pv.mp4").getPath();
        // Gives the picked video a 64 by 48 size, 2000 ms length and a frame at 1,000,000
        // microseconds (1 s), enough for the screen to make its preview.
        ShadowMediaMetadataRetriever.addMetadata(picked, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(picked, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(picked, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(picked, 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));

        pick(a, file("p2.jpg").getPath(), picked);
        // Option 1 syncs and shows, so both uploads carry showType 1.
        choose(1);
        JSONObject body = request("/api/classPhotoVideo/addGroupChatPhoto");
        JSONObject second = request("/api/classPhotoVideo/addGroupChatPhoto");
        // The picture and the video upload may arrive in either order, so they are swapped until
        // body is the picture (type 1) and second is the video (type 2).
        if (body.getInt("type") != 1) { JSONObject t = body; body = second; second = t; }
        assertEquals(9, body.getInt("teacherId"));
        assertEquals(1, body.getInt("showType"));
        assertEquals(1, body.getInt("type"));
        assertTrue(body.getJSONArray("images").getString(0).startsWith(
                ConstantValues.downloadPath + "classImage/schoolId_3/classId_" + id + "/" + me + "_"));
        assertEquals(1, second.getInt("showType"));
        assertEquals(2, second.getInt("type"));
        assertTrue(second.getString("priviewUrl").startsWith(ConstantValues.downloadPath + me + "_0_"));
        assertTrue(second.getJSONArray("images").getString(0).endsWith("/" + me + "_0_pv.mp4"));

        // The recorder's result carries the video path, cover path and a duration of 3000 ms as a
        // long.
        view(a, R.id.btn_video).performClick();
        Intent record = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("videoPath", file("v.mp4").getPath())
                .putExtra("coverPath", file("c.jpg").getPath()).putExtra("duration", 3000L));
        idle();
        assertTrue(item(a, 1) instanceof UGCMessage);
        // Option 2 syncs only, giving showType 0; the cover becomes priviewUrl and the video goes
        // under classVideo/.
        choose(2);
        body = request("/api/classPhotoVideo/addGroupChatPhoto");
        assertEquals(0, body.getInt("showType"));
        assertEquals(2, body.getInt("type"));
        assertEquals(ConstantValues.downloadPath + me + "_0_c.jpg", body.getString("priviewUrl"));
        assertEquals(ConstantValues.downloadPath + "classVideo/schoolId_3/classId_" + id + "/" + me + "_0_v.mp4",
                body.getJSONArray("images").getString(0));
    }

    @Test
    public void voiceTooShortIsDroppedAndALongerOneIsSent() {
        String id = group("四年级");
        IChatActivity a = open(id, "2").get();
        View panel = view(a, R.id.voice_panel);

        // A press released at once counts as too short: the sending view shows, hides after 500 ms
        // and no row is added.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.VISIBLE, view(a, R.id.voice_sending).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, view(a, R.id.voice_sending).getVisibility());
        assertEquals(0, count(a));

        // Holding for 2 s on the looper clock is long enough for the recording to be sent as a
        // voice row.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(item(a, 0) instanceof VoiceMessage);
    }

    @Test
    public void aDraftIsKeptOnLeavingAndShownOnReopening() {
        String id = group("五年级");
        ActivityController<IChatActivity> c = open(id, "2");
        ((EditText) view(c.get(), R.id.input)).setText("明天见");
        c.pause().stop().destroy();

        // Reopening the same group shows the draft kept from the destroyed screen.
        IChatActivity a = open(id, "2").get();
        assertEquals("明天见", ((EditText) view(a, R.id.input)).getText().toString());
    }

    @Test
    public void theLongPressMenuRevokesOnceThenToastsAndDeletes() {
        String id = group("六年级");
        IChatActivity a = open(id, "2").get();
        send(a, "发错了");

        // Item 1 of the menu revokes, and the message status becomes HasRevoked.
        menu(a, 0, 1);
        assertEquals(TIMMessageStatus.HasRevoked, item(a, 0).getMessage().status());
        // A second revoke of the same message only shows the timeout toast.
        menu(a, 0, 1);
        assertEquals("撤回失败，消息超时。", ShadowToast.getTextOfLatestToast());

        // Item 0 deletes, removing the row and the message stored in the IM conversation.
        menu(a, 0, 0);
        assertEquals(0, count(a));
        assertEquals(0, IMServer.messages(ChatUtils.getConversation("2", id)).size());
    }

    @Test
    public void aTappedPictureOpensTheMediaPagerAndMissOrATurnClosesIt() throws Exception {
        String id = group("七年级");
        // A received picture sits on the left side, hence the click on leftImage.
        IMServer.send(teacher, TIMConversationType.Group, id, new ImageMessage(file("p3.jpg").getPath(), true).getMessage());
        ActivityController<IChatActivity> c = open(id, "2");
        IChatActivity a = c.get();

        list(a).getChildAt(0).findViewById(R.id.leftImage).performClick();
        idle();
        // The tap adds a single fragment, the media pager.
        assertEquals(1, a.getSupportFragmentManager().getFragments().size());

        // Posting "miss" to ViewDismissEvent closes the pager.
        ViewDismissEvent.getInstance().onNewMessage("miss");
        idle();
        assertEquals(0, a.getSupportFragmentManager().getFragments().size());

        // turning the device recreates the screen; the pager, whose messages are gone, closes
        list(a).getChildAt(0).findViewById(R.id.leftImage).performClick();
        idle();
        c.recreate();
        idle();
        assertEquals(0, c.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void setForbidChatMutesTheGroupOnlyAfterTheServerAgrees() throws Exception {
        String id = group("八年级");
        IChatActivity a = open(id, "2").get();
        // The group is muted after the screen has opened.
        IMServer.setSilenceAll(id, true);

        // With a "9999" reply the body still carries forbid true, yet the next send lands as a
        // row.
        ok(server, "9999");
        a.getPresenter().setForbidChat(false, 1);
        assertTrue(request("/api/school/msgGroup/forbid").getBoolean("forbid"));
        send(a, "一");
        assertEquals(1, count(a));

        // With a "0000" reply the body carries this group's id, and the next send is refused, so
        // the count stays at 1.
        ok(server, "0000");
        a.getPresenter().setForbidChat(false, 2);
        assertEquals(id, request("/api/school/msgGroup/forbid").getString("groupId"));
        send(a, "二");
        assertEquals(1, count(a));
    }

    @Test
    public void theMoreButtonOpensTheMembersOfTheGroup() {
        String id = group("九年级");
        IChatActivity a = open(id, "2").get();

        ((ViewGroup) view(a, R.id.chat_title)).getChildAt(3).performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals("2", more.getStringExtra("fromtype"));
        ChatMoreActivity m = Robolectric.buildActivity(ChatMoreActivity.class, more).setup().get();
        idle();

        RecyclerView members = (RecyclerView) m.findViewById(R.id.member_list);
        // The member list has one row per group member, and the teacher, added second, is on row
        // 1.
        assertEquals(2, members.getAdapter().getItemCount());
        assertEquals("王老师", ((TextView) members.getChildAt(1).findViewById(R.id.name)).getText().toString());
    }
}
