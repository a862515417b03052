/*
 * Drives MLImagePicker through the app's React host, with MainActivity as the host activity, under
 * Robolectric. Helpers build native argument maps, write real PNGs into public storage or the
 * cache, and make a promise whose resolve and reject land in resolved and rejected. Picker tests
 * follow the intent showImagePicker starts into PictureSelectorActivity, tick rows there and hand
 * the result back to the host. Save tests serve a picture from a loopback MockWebServer, and
 * preview tests find the DialogFragment that is shown.
 */
package com.norsaro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ListView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.luck.picture.lib.PictureSelectorActivity;
import com.norsaro.MainActivity;
import com.norsaro.MainApplication;
import com.norsaro.R;
import com.norsaro.chat.preview.PreViewHolder;
import com.norsaro.chat.preview.VpRecyView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** MLImagePicker as JS reaches it: through the app's React host, with the host activity in front. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MLImagePickerTest {
    private Activity host;
    private MLImagePicker module;
    /**
     * The last resolved value and the last reject payload; neither is reset between calls, so a
     * test checks what its latest call set.
     */
    private Object resolved;
    private ReadableMap rejected;

    @Before
    public void setUp() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        module = (MLImagePicker) app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getNativeModule("MLImagePicker");
    }

    /**
     * Takes alternating keys and values; map("index", 1) gives {index: 1}.
     */
    private ReadableNativeMap map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return Arguments.makeNativeMap(map);
    }

    private PromiseImpl promise() {
        return new PromiseImpl(a -> resolved = a[0], a -> rejected = (ReadableMap) a[0]);
    }

    /**
     * Writes a real width x height PNG, creating the directory first, so BitmapFactory and the
     * picker can read it.
     */
    private static File picture(File dir, String name, int width, int height) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static File publicDir(String type) {
        return Environment.getExternalStoragePublicDirectory(type);
    }

    /**
     * Drains the main looper, then returns the first added DialogFragment, or null when none is
     * shown, which is how the tests see that a tap closed the preview.
     */
    private DialogFragment preview() {
        shadowOf(Looper.getMainLooper()).idle();
        for (android.app.Fragment f : host.getFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded()) return (DialogFragment) f;
        }
        return null;
    }

    @Test
    public void previewShowsThePageAtIndexAndATapClosesIt() throws Exception {
        String image = picture(host.getCacheDir(), "a.png", 40, 20).getPath();
        // Entry 1 is a video that uses the picture as its thumbnail; entries 0 and 2 are images.
        List<Object> files = Arrays.asList(
                Map.of("type", "image", "url", image, "thumbnailUrl", ""),
                Map.of("type", "video", "url", "/sdcard/v.mp4", "thumbnailUrl", image),
                Map.of("type", "image", "url", image, "thumbnailUrl", ""));
        module.previewImageOrVideo(map("index", 1, "fileArray", files));
        VpRecyView pager = preview().getView().findViewById(R.id.mViewPager);
        // The pager opens on the page given by index.
        assertEquals(1, ((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition());
        PreViewHolder video = (PreViewHolder) pager.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, video.jzVideoPlayerStandard.getVisibility());
        // The video player's back button closes the preview.
        video.jzVideoPlayerStandard.backButton.performClick();
        assertEquals(null, preview());

        module.previewImageOrVideo(map("index", 2, "fileArray", files));
        pager = preview().getView().findViewById(R.id.mViewPager);
        PreViewHolder picture = (PreViewHolder) pager.findViewHolderForAdapterPosition(2);
        assertEquals(View.VISIBLE, picture.imageView.getVisibility());
        picture.imageView.performClick();
        assertEquals(null, preview());
    }

    /** Opens the picker as showImagePicker asks, ticks the rows, and hands the result to the host. */
    private List<Object> pick(ReadableNativeMap args, int... rows) {
        module.showImagePicker(args, promise());
        // The test checks that the picker was started for a result with request code 188, then
        // builds that activity from the same intent.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(188, started.requestCode);
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, started.intent).setup().get();
        ListView list = picker.findViewById(android.R.id.list);
        // Ticks rows in the order given; position and id both equal the row.
        for (int row : rows) list.performItemClick(null, row, row);
        // button1 confirms the selection and sets the picker's result.
        picker.findViewById(android.R.id.button1).performClick();
        // Delivers the picker's result to the host, which is when the module resolves the promise
        // with the file paths.
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return ((ReadableArray) resolved).toArrayList();
    }

    @Test
    public void oneImageIsCutSquare() throws Exception {
        // A 400x200 picture, twice as wide as tall, so a square result shows that the crop
        // happened.
        picture(publicDir(Environment.DIRECTORY_DCIM), "wide.png", 400, 200);
        List<Object> paths = pick(map("type", "image", "count", "1", "enableCrop", true), 0);
        assertEquals(1, paths.size());
        Bitmap cut = BitmapFactory.decodeFile(((String) paths.get(0)).substring("file://".length()));
        assertEquals(cut.getWidth(), cut.getHeight());
    }

    @Test
    public void severalImagesComeBackInTheOrderTicked() throws Exception {
        File a = picture(publicDir(Environment.DIRECTORY_DCIM), "a.png", 40, 20);
        File b = picture(publicDir(Environment.DIRECTORY_PICTURES), "b.jpg", 40, 20);
        // The times fix which file sits in which row; with rows 1 then 0 ticked, b must come back
        // before a.
        a.setLastModified(2000000);
        b.setLastModified(1000000);
        assertEquals(Arrays.asList("file://" + b, "file://" + a), pick(map("type", "image", "count", "9"), 1, 0));
    }

    @Test
    public void videosOnlyListVideos() throws Exception {
        // An image is present as well and must be left out of a video-only list.
        picture(publicDir(Environment.DIRECTORY_DCIM), "a.png", 40, 20);
        File video = new File(publicDir(Environment.DIRECTORY_MOVIES), "v.mp4");
        video.getParentFile().mkdirs();
        // An empty file is enough for the video to be listed at row 0.
        video.createNewFile();
        assertEquals(Arrays.asList("file://" + video),
                pick(map("type", "video", "count", "1", "maximumDuration", "15"), 0));
    }

    /** Saves a picture served on loopback; the message the promise got. */
    private String saveFromAUrl() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG that the server serves once as the body.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
            // Port 0 lets the system pick a free loopback port.
            server.start(InetAddress.getLoopbackAddress(), 0);
            // The server closes when the try block ends, right after this call returns.
            module.saveImageToPhotoLibrary(map("url", server.url("/p.png").toString()), promise());
        }
        // Both success and a failed write resolve, and only the message differs.
        return ((ReadableMap) resolved).getString("message");
    }

    @Test
    public void savesAnImageFromAUrlUnderMLApp() throws Exception {
        assertEquals("图片保存成功", saveFromAUrl());
        File[] saved = new File(publicDir(Environment.DIRECTORY_PICTURES), "MLApp").listFiles();
        assertEquals(1, saved.length);
        // The saved name is ML, then digits, then .jpg.
        assertTrue(saved[0].getName().matches("ML\\d+\\.jpg"));
    }

    @Test
    public void aPictureThatCannotBeWrittenIsNotReportedSaved() throws Exception {
        // a file holds the name of the MLApp folder, so nothing can be written under it
        publicDir(Environment.DIRECTORY_PICTURES).mkdirs();
        new File(publicDir(Environment.DIRECTORY_PICTURES), "MLApp").createNewFile();
        assertEquals("图片保存失败", saveFromAUrl());
    }

    @Test
    public void anUnreachableUrlFailsTheSave() throws Exception {
        // Started and then shut down at once, so its URL points at a port nothing answers on.
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getLoopbackAddress(), 0);
        server.shutdown();
        module.saveImageToPhotoLibrary(map("url", server.url("/p.png").toString()), promise());
        assertEquals("9999", rejected.getString("code"));
    }

    @Test
    public void firstFrameOfALocalVideo() throws Exception {
        File video = new File(host.getCacheDir(), "v.mp4");
        video.createNewFile();
        // The shadow retriever answers for this path with a 64x48 frame at one second.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        module.firstFrameWithVideoURL(map("url", "file://" + video), promise());
        String frame = (String) ((ReadableArray) resolved).toArrayList().get(0);
        assertEquals(64, BitmapFactory.decodeFile(frame.substring("file://".length())).getWidth());

        // a video that is gone has no frame to give
        module.firstFrameWithVideoURL(map("url", "file://" + new File(host.getCacheDir(), "gone.mp4")), promise());
        assertEquals("9999", rejected.getString("code"));
    }

    @Test
    public void aRemoteVideoUsesItsSavedFrameAndFailsWithoutOne() throws Exception {
        // A picture already saved in Pictures/MLApp as clip.jpg.
        File saved = picture(new File(publicDir(Environment.DIRECTORY_PICTURES), "MLApp"), "clip.jpg", 8, 8);
        // The remote clip.v2.mp4 is answered with the saved clip.jpg, without any network fetch.
        module.firstFrameWithVideoURL(map("url", "http://localhost:1/media/clip.v2.mp4"), promise());
        assertEquals(Arrays.asList("file://" + saved), ((ReadableArray) resolved).toArrayList());

        // There is no saved frame for other, so the call rejects with 9999 and writes no
        // other.jpg.
        module.firstFrameWithVideoURL(map("url", "http://localhost:1/media/other.mp4"), promise());
        assertEquals("9999", rejected.getString("code"));
        assertFalse(new File(saved.getParentFile(), "other.jpg").exists());
    }
}
