/*
 * Each test opens the chat as user 6001 in a group with a fresh peer. Settings are put into
 * React's local storage, and a MockWebServer answers every request. Helpers act as the user would:
 * typing and sending, clicking, picking files through the picker's result, touching the voice
 * panel and choosing long-press menu items. They then idle the main looper so posted work runs.
 * Assertions read the message list summaries, the title bar, toasts, started activities and the
 * requests the server recorded.
 */
package com.norsaro.chat.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.storage.ReactDatabaseSupplier;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.norsaro.MainApplication;
import com.norsaro.R;
import com.norsaro.chat.ImageFragment;
import com.norsaro.chat.model.CustomMessage;
import com.norsaro.chat.model.Message;
import com.norsaro.chat.model.TextMessage;
import com.norsaro.chat.utils.FileUtil;
import com.norsaro.chat.utils.MediaUtil;
import com.norsaro.chat.utils.RecorderUtil;
import com.norsaro.chat.widget.ChatInput;
import com.norsaro.widget.UploadCloudDialog;
import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.presentation.event.MessageEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** ChatActivity by navToChat's intent; in-memory IM; the app's server (APP_URL) on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Toast text expected for each action refused while the group is muted.
     */
    private static final String MUTED = "全员禁言中，请稍后再发消息";
    /**
     * Static, so each test gets a peer ID from 7000 up that no earlier test used, and that ID also
     * names its group.
     */
    private static int next = 7000;
    private final Application app = RuntimeEnvironment.getApplication();
    private final String peer = String.valueOf(next++);
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private ActivityController<ChatActivity> controller;
    private ChatActivity a;

    @Before
    public void setUp() throws Exception {
        // Answers every request with success; a forbid request also sets the group's mute flag
        // from its body, as the server would. The body is cloned because reading consumes it and
        // request() reads it again later.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                if (r.getPath().endsWith("forbid")) IMServer.setSilenceAll(peer, r.getBody().clone().readUtf8().contains("\"forbid\":true"));
                return new MockResponse().setBody("{\"code\":\"0000\",\"msg\":\"ok\",\"data\":{}}");
            }
        });
        server.start();
        IMServer.addUser("6001", "sig", "Me", null);
        IMServer.addUser(peer, "sig", "Peer", null);
        // The group takes the peer's ID and has members 6001 and peer; the long-press test re-adds
        // it without 6001 to make a send fail.
        IMServer.addGroup(peer, "Class" + peer, "Public", "6001", peer);
        TIMManager.getInstance().login("6001", "sig", new TIMCallBack() {
            public void onError(int code, String desc) { }
            public void onSuccess() { }
        });
        // Values are written as JSON text, strings quoted, into React's local storage table;
        // INSERT OR REPLACE overwrites entries left by an earlier test.
        String[][] values = {{"APP_URL", "\"http://127.0.0.1:" + server.getPort() + "\""}, {"userId", "\"6001\""},
                {"token", "\"t\""}, {"schoolId", "\"7\""}, {"teacherId", "\"8\""}, {"canShutup", "true"}, {"canAsyncImage", "true"}};
        for (String[] v : values) {
            ReactDatabaseSupplier.getInstance(app).getWritableDatabase().execSQL("INSERT OR REPLACE INTO catalystLocalStorage VALUES (?, ?)", v);
        }
        ((MainApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext().registerJSModule(
                DeviceEventManagerModule.RCTDeviceEventEmitter.class, new DeviceEventManagerModule.RCTDeviceEventEmitter() {
                    // Records only the names of events sent to JS, e.g. refreshCustomerItemNoti
                    // after a customer message.
                    public void emit(String name, Object data) {
                        events.add(name);
                    }
                });
        // Granted up front; the camera permission test denies CAMERA again before opening.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // Null when the test never opened the chat.
        if (controller != null) controller.pause().stop().destroy();
        // Drops the observers this test's activity added, so a finished activity stops receiving
        // messages in later tests.
        MessageEvent.getInstance().deleteObservers();
        server.shutdown();
    }

    private void open(String type) {
        // navToChat starts from a resumed host activity known to the React context. The intent it
        // starts is then used to build ChatActivity, and setup runs create, start and resume.
        Activity host = Robolectric.setupActivity(Activity.class);
        ((MainApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext().onHostResume(host);
        ChatActivity.navToChat(host, peer, type);
        controller = Robolectric.buildActivity(ChatActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        a = controller.get();
    }

    private ListView list() {
        return (ListView) a.findViewById(R.id.list);
    }

    private Message msg(int row) {
        return (Message) list().getAdapter().getItem(row);
    }

    private List<String> shown() {
        List<String> texts = new ArrayList<>();
        // Message summaries in list order, oldest first.
        for (int i = 0; i < list().getAdapter().getCount(); i++) texts.add(msg(i).getSummary());
        return texts;
    }

    private String bar(int child) {
        // Title bar children as the tests use them: 0 is the back arrow, 1 the title, 2 the mute
        // button.
        return ((TextView) ((ViewGroup) a.findViewById(R.id.chat_title)).getChildAt(child)).getText().toString();
    }

    private ChatInput input() {
        return (ChatInput) a.findViewById(R.id.input_panel);
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    private void send(String text) {
        input().setText(text);
        click(R.id.btn_send);
    }

    private static void idle(long ms) {
        // Advances the main looper clock by ms and runs what falls due; 0 runs only what is due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 250 rounds of 20 ms, about 5 s, for work on other threads to reach the main
        // thread; then asserts.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertTrue(done.call());
    }

    private String request(String path) throws Exception {
        // Takes the next recorded request, waiting up to 5 s, and checks its path before returning
        // the body text.
        RecordedRequest r = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals(path, r.getPath());
        return r.getBody().clone().readUtf8();
    }

    private void fromPeer(TIMMessage msg) {
        // The peer sends into the group whose ID is also peer; the idle lets the screen show it.
        IMServer.send(peer, TIMConversationType.Group, peer, msg);
        idle(0);
    }

    private File cache(String name) {
        return new File(app.getCacheDir(), name);
    }

    private File file(String name, long size) throws Exception {
        File f = cache(name);
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            // setLength gives a file of exactly size bytes without writing them.
            r.setLength(size);
        }
        return f;
    }

    private void pick(File... files) throws Exception {
        click(R.id.btn_image);
        ArrayList<LocalMedia> media = new ArrayList<>();
        for (File f : files) {
            // The name is lowercased, so d.JPG and f.PNG count too; each image name gets an 8x8
            // JPEG written, while other files keep what they hold.
            if (f.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png)")) {
                try (FileOutputStream out = new FileOutputStream(f)) {
                    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            media.add(new LocalMedia(f.getPath()));
            media.get(media.size() - 1).setCompressPath(f.getPath());
        }
        // picture_result carries the picked list as the answer to the request the image button
        // started.
        result(new Intent().putExtra("picture_result", media));
    }

    private void result(Intent data) {
        // Answers the activity the last click started, as RESULT_OK with data.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, data);
        idle(0);
    }

    private void touchVoice(int action, long thenMs) {
        // Sends one event at (0, 10), then moves the clock on thenMs, so DOWN with 500 holds the
        // panel for half a second.
        a.findViewById(R.id.voice_panel).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 10, 0));
        idle(thenMs);
    }

    private void menu(int row, String item) {
        // ListView keeps children only for visible rows, so the row becomes a child index by
        // subtracting the first visible position.
        list().showContextMenuForChild(list().getChildAt(row - list().getFirstVisiblePosition()));
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Clicks each item whose label matches; the 100 ms idle lets the action finish.
            if (items.getItemAtPosition(i).toString().equals(item)) items.performItemClick(null, i, i);
        }
        idle(100);
    }

    @Test
    public void showsHistoryOlderPagesAndNewMessages() {
        // Sent before opening, so the first page shows the newest 20, m5 to m24.
        for (int i = 0; i < 25; i++) fromPeer(new TextMessage("m" + i).getMessage());
        open("2");
        assertEquals("Class" + peer, bar(1));
        assertEquals(20, shown().size());
        assertEquals("m24", shown().get(19));
        AbsListView.OnScrollListener scroll = shadowOf(list()).getOnScrollListener();
        // Reporting the top row, then an idle scroll state, loads the older five, giving all 25
        // with m0 first.
        scroll.onScroll(list(), 0, 5, 20);
        scroll.onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(25, shown().size());
        assertEquals("m0", shown().get(0));
        fromPeer(new TextMessage("live").getMessage());
        // A message arriving live is appended after the history, at index 25.
        assertEquals("live", shown().get(25));
    }

    @Test
    public void sendsTextSavesTheCustomerMessageAndTheBackArrowCloses() throws Exception {
        // Type "1" is a customer chat, where each sent text is also saved through
        // customerMessage/add with content, mesType txt and receiverId.
        open("1");
        send("hello");
        assertEquals(asList("hello"), shown());
        assertEquals("", input().getText().toString());
        assertTrue(events.contains("refreshCustomerItemNoti"));
        String body = request("/api/customer/customerMessage/add");
        assertTrue(body, body.contains("\"content\":\"hello\"") && body.contains("\"mesType\":\"txt\"") && body.contains("\"receiverId\":" + peer));
        ((ViewGroup) a.findViewById(R.id.chat_title)).getChildAt(0).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void mutedGroupRefusesUntilTheNoticeLiftsIt() {
        // Muted before opening, the mute button shows the lift label. Text, image, photo and voice
        // are each refused with the muted toast, four in all, and no activity is started.
        IMServer.setSilenceAll(peer, true);
        open("2");
        assertEquals("解除禁言", bar(2));
        send("x");
        click(R.id.btn_image);
        click(R.id.btn_photo);
        touchVoice(MotionEvent.ACTION_DOWN, 0);
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(MUTED, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // A group notice with this text lifts the mute; the later notice at 859 mutes the group
        // again.
        fromPeer(new TextMessage("本群已取消全员禁言").getMessage());
        assertEquals("全员禁言", bar(2));
        send("ok");
        assertEquals("ok", shown().get(1));
        // Recording begins before the mute; releasing after it hides the recording panel without
        // sending. The later text is refused, leaving the two notices and ok.
        touchVoice(MotionEvent.ACTION_DOWN, 0);
        fromPeer(new TextMessage("本群已全员禁言").getMessage());
        assertEquals("解除禁言", bar(2));
        touchVoice(MotionEvent.ACTION_UP, 0);
        assertEquals(View.GONE, a.findViewById(R.id.voice_sending).getVisibility());
        send("no");
        assertEquals(3, shown().size());
    }

    @Test
    public void muteButtonFlipsTheGroupThroughForbidOfChat() throws Exception {
        open("2");
        assertEquals("全员禁言", bar(2));
        ((ViewGroup) a.findViewById(R.id.chat_title)).getChildAt(2).performClick();
        String body = request("/api/school/msgGroup/forbid");
        assertTrue(body, body.contains("\"forbid\":true") && body.contains("\"groupId\":\"" + peer + "\""));
        waitFor(() -> bar(2).equals("解除禁言"));
        send("x");
        assertEquals(MUTED, ShadowToast.getTextOfLatestToast());
        assertTrue(shown().isEmpty());
    }

    @Test
    public void picksPicturesAndVideosAndOffersTheClassAlbum() throws Exception {
        open("2");
        // One picture and a 64-byte video are sent, then an UploadCloudDialog opens; its second
        // button posts a path built from schoolId 7, the group and user 6001.
        pick(cache("p.jpg"), file("v.mp4", 64));
        assertEquals(asList("[图片]", "[视频]"), shown());
        UploadCloudDialog dialog = (UploadCloudDialog) ShadowDialog.getLatestDialog();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(1).performClick();
        String body = request("/api/classPhotoVideo/addGroupChatPhoto");
        assertTrue(body, body.contains("classImage/schoolId_7/classId_" + peer + "/6001_") && body.contains("\"type\":1") && body.contains("\"showType\":1"));
    }

    @Test
    public void customerPictureIsSavedToTheCloudAndTheServer() throws Exception {
        open("1");
        // Mixed-case jpg, JPG, jpeg and PNG names are all sent as pictures, and the customer chat
        // saves them with mesType picture.
        pick(cache("c.jpg"), cache("d.JPG"), cache("e.jpeg"), cache("f.PNG"));
        assertEquals(asList("[图片]", "[图片]", "[图片]", "[图片]"), shown());
        String body = request("/api/customer/customerMessage/add");
        assertTrue(body, body.contains("\"mesType\":\"picture\"") && body.contains("classImage/schoolId_7/classId_" + peer + "/"));
    }

    @Test
    public void recordsAVideoAndSendsIt() throws Exception {
        open("2");
        // The photo button starts TCVideoRecordActivity; its second content child starts and then
        // stops recording 4 s apart, so duration reads 4.
        click(R.id.btn_photo);
        Intent started = shadowOf(a).getNextStartedActivity();
        TCVideoRecordActivity recorder = Robolectric.buildActivity(TCVideoRecordActivity.class, started).setup().get();
        View button = ((ViewGroup) ((ViewGroup) recorder.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        button.performClick();
        idle(4000);
        button.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        Intent data = shadowOf(recorder).getResultIntent();
        assertEquals(4, data.getLongExtra("duration", 0));
        // The recorder's video file is created at the returned path before the result reaches the
        // chat.
        file(new File(data.getStringExtra("videoPath")).getName(), 64);
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, data);
        idle(0);
        assertEquals(asList("[视频]"), shown());
        assertFalse(msg(0).isSendFail());
    }

    @Test
    public void recordingStartsOnceTheAskedCameraPermissionIsGranted() {
        // With CAMERA denied, the photo button asks for it; the granted answer through the
        // RxPermissions fragment starts the recorder, and the next click starts it without asking.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        open("2");
        click(R.id.btn_photo);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ((RxPermissions.RxPermissionsFragment) a.getFragmentManager().findFragmentByTag("RxPermissions")).onRequestPermissionsResult(
                42, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(TCVideoRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(R.id.btn_photo);
        assertEquals(TCVideoRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void voiceTooShortTooLongAndSent() throws Exception {
        open("2");
        click(R.id.btn_voice);
        TextView voice = (TextView) a.findViewById(R.id.voice_sending);
        // A 500 ms hold shows the too-short text, which is hidden 600 ms later; a 61 s hold ends
        // with the panel hidden and nothing sent.
        touchVoice(MotionEvent.ACTION_DOWN, 500);
        assertEquals(View.VISIBLE, voice.getVisibility());
        touchVoice(MotionEvent.ACTION_UP, 0);
        assertEquals("说话时间太短", voice.getText().toString());
        idle(600);
        assertEquals(View.GONE, voice.getVisibility());
        touchVoice(MotionEvent.ACTION_DOWN, 61000);
        touchVoice(MotionEvent.ACTION_UP, 0);
        assertEquals(View.GONE, voice.getVisibility());
        touchVoice(MotionEvent.ACTION_DOWN, 3000);
        // For the 3 s hold, the recorder's output path is read by reflection and a 32-byte file is
        // put there, so the release sends a voice message.
        Field field = ChatActivity.class.getDeclaredField("recorder");
        field.setAccessible(true);
        file(new File(((RecorderUtil) field.get(a)).getFilePath()).getName(), 32);
        touchVoice(MotionEvent.ACTION_UP, 0);
        assertEquals(asList("[语音]"), shown());
        assertFalse(msg(0).isSendFail());

        // Playback reads a cache file named by the message's unique ID plus .amr. Registering its
        // media info with a 3000 ms duration lets the shadow player play it, and pausing the
        // activity clears MediaUtil's player.
        String played = FileUtil.getCacheFilePath(msg(0).getMessage().getMsgUniqueId() + ".amr");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played), new ShadowMediaPlayer.MediaInfo(3000, 0));
        list().getChildAt(0).findViewById(R.id.rightText).performClick();
        Field player = MediaUtil.class.getDeclaredField("player");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(MediaUtil.getInstance())).isPlaying());
        controller.pause();
        assertNull(player.get(MediaUtil.getInstance()));
    }

    @Test
    public void sendsAFileOnlyWhenItExistsAndIsAtMostTenMegabytes() throws Exception {
        open("2");
        // The files are missing, one byte over 10 MB, and 10 bytes. The third expects the same
        // toast because a sent file shows none, so the latest toast is still the second one; only
        // the last file is sent.
        File[] files = {cache("none.txt"), file("big.bin", 10 * 1024 * 1024 + 1), file("doc.txt", 10)};
        String[] toasts = {"文件不存在", "文件不能超过10M", "文件不能超过10M"};
        for (int i = 0; i < files.length; i++) {
            click(R.id.btn_file);
            result(new Intent().setData(Uri.fromFile(files[i])));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(asList("[文件]"), shown());
    }

    @Test
    public void keepsTheDraftOnPauseAndShowsItOnReopen() {
        open("2");
        // The draft survives destroying the activity and shows in a new one.
        input().setText("half a");
        controller.pause().stop().destroy();
        open("2");
        assertEquals("half a", input().getText().toString());
    }

    @Test
    public void longPressMenuDeletesResendsSavesAndRevokes() throws Exception {
        open("2");
        send("one");
        // Re-adding the group without 6001 makes the next send fail; restoring membership lets the
        // resend menu item send it.
        IMServer.addGroup(peer, "Class" + peer, "Public", peer);
        send("two");
        assertTrue(msg(1).isSendFail());
        IMServer.addGroup(peer, "Class" + peer, "Public", "6001", peer);
        menu(1, "重发");
        assertEquals(asList("one", "two"), shown());
        assertFalse(msg(1).isSendFail());
        // Revoking the first message turns its row into a system message, and deleting row 1
        // removes two. The file sent afterwards is then saved into Downloads through the menu.
        menu(0, "撤回");
        assertEquals("你撤回了一条消息", ((TextView) list().getChildAt(0).findViewById(R.id.systemMessage)).getText().toString());
        menu(1, "删除");
        assertEquals(asList("one"), shown());
        click(R.id.btn_file);
        result(new Intent().setData(Uri.fromFile(file("keep.txt", 5))));
        menu(1, "保存");
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "keep.txt").isFile());
    }

    @Test
    public void typingNoticeShowsInTheTitleForThreeSeconds() {
        open("2");
        // A typing message sent online replaces the title for 3 s and never enters the list.
        IMServer.sendOnline(peer, TIMConversationType.Group, peer, new CustomMessage(CustomMessage.Type.TYPING).getMessage());
        idle(0);
        assertEquals("对方正在输入…", bar(1));
        idle(3000);
        assertEquals("Class" + peer, bar(1));
        assertTrue(shown().isEmpty());
    }

    @Test
    public void mediaPagerSavesToTheGalleryAndDismisses() throws Exception {
        open("2");
        pick(cache("g.jpg"), file("g.mp4", 64));
        // The UploadCloudDialog is dismissed so the rows can be clicked; rows go newest first, and
        // each save adds one file to DCIM, 1 then 2.
        ShadowDialog.getLatestDialog().dismiss();
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        for (int row = 1; row >= 0; row--) {
            list().getChildAt(row).findViewById(R.id.rightImage).performClick();
            idle(100);
            ViewPager pager = (ViewPager) a.viewPagerDialog.getView().findViewById(R.id.mViewPager);
            assertEquals(row, pager.getCurrentItem());
            // instantiateItem returns the page's fragment, whose view holds the save button.
            View page = ((Fragment) pager.getAdapter().instantiateItem(pager, row)).getView();
            page.findViewById(R.id.saveBtn).performClick();
            assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
            assertEquals(2 - row, dcim.list().length);
        }
        // Clicking the shown image closes the pager dialog.
        a.viewPagerDialog.getView().findViewById(R.id.image).performClick();
        idle(100);
        assertFalse(a.viewPagerDialog.isAdded());
    }

    @Test
    public void anImagePageIsShownAgainWhenThePagerComesBackToIt() throws Exception {
        open("2");
        pick(cache("i.jpg"));
        // The page is added directly to the activity's content so its visibility hint can be
        // driven.
        ImageFragment page = ImageFragment.newInstance(msg(0).getMessage());
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Hiding and then showing the page again must leave its image visible.
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.image).getVisibility());
    }
}
