/*
 * Checks ImageLoaderHelper's Glide-based loaders and its key-based decoding path under
 * Robolectric, using real files and a local HTTP server. Images are 8x8 PNGs, written to temporary
 * files or queued as HTTP bodies, and each load goes to its own ImageView. Loading is
 * asynchronous, so await polls each view and idles the main looper until the expected drawable
 * appears.
 */
package com.example.dhcommonlib.ImageLoader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.*;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.dhcommonlib.util.ImageLoadConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private final ImageLoaderHelper helper = ImageLoaderHelper.getInstance();
    /**
     * A framework drawable is used as the placeholder, so a loaded image can be told apart by its
     * resource id.
     */
    private static final int PLACEHOLDER = android.R.drawable.ic_delete;

    /** A png, after "DHAV" when encrypted. */
    private static byte[] png(boolean encrypted) throws Exception {
        // When encrypted, the marker bytes go in front of the PNG data, so the file no longer
        // starts with the PNG signature.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(encrypted ? "DHAV".getBytes() : new byte[0]);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private String fileUrl(boolean encrypted) throws Exception {
        // Files.write returns the path it wrote, so the URL points at the freshly written temp
        // file.
        return "file://" + Files.write(tmp.newFile().toPath(), png(encrypted));
    }

    private ImageView view() {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(50, 50)); // Glide waits for a size
        return view;
    }

    private static void await(Predicate<Drawable> shown, ImageView... views) throws Exception {
        for (ImageView view : views) {
            // Polls up to 250 times, 20 ms apart, which is about 5 seconds per view. Idling the
            // main looper lets callbacks posted to the main thread run.
            for (int i = 0; i < 250 && !shown.test(view.getDrawable()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Fails if the drawable never matched within the time limit.
            assertTrue(shown.test(view.getDrawable()));
        }
    }

    @Test
    public void glideLoadsFileAndWebUrls() throws Exception {
        MockWebServer server = new MockWebServer();
        // Two responses are queued for the two web URLs; the file URLs never reach the server.
        server.enqueue(new MockResponse().setBody(new Buffer().write(png(false))));
        server.enqueue(new MockResponse().setBody(new Buffer().write(png(false))));
        String file = fileUrl(false);
        ImageView[] v = {view(), view(), view(), view(), view()};
        helper.GlideImageLoader(context, file, v[0], PLACEHOLDER, null, false);
        helper.GlideImageLoadFitCenter(context, file, v[1], PLACEHOLDER, "", true);
        helper.GlideImageLoader(context, server.url("/s.png?token=1").toString(), v[2], PLACEHOLDER, null, false);
        helper.GlideImageLoadFitCenter(context, server.url("/b.png").toString(), v[3], PLACEHOLDER, null, true);
        helper.GlideCircleImageLoader(context, file, v[4], PLACEHOLDER);
        // For the first four views, any drawable other than the placeholder counts as loaded.
        await(d -> d != null && shadowOf(d).getCreatedFromResId() != PLACEHOLDER, v[0], v[1], v[2], v[3]);
        await(d -> d instanceof RoundedBitmapDrawable && ((RoundedBitmapDrawable) d).isCircular(), v[4]);
        // Exactly two requests means each web URL was fetched once, including the one with a query
        // string.
        assertEquals(2, server.getRequestCount());
        server.shutdown();
    }

    @Test
    public void keyGoesThroughDhDecoder_orFailPicture() throws Exception {
        // Initialises the universal image loader before displayImage is used below.
        helper.initImageLoader(context);
        ImageView shown = view(), failed = view(), config = view();
        // Starts with a non-null drawable, so the later null check shows the failed load with
        // placeholder 0 cleared it.
        failed.setImageDrawable(new ColorDrawable());
        helper.GlideImageLoader(context, fileUrl(true), shown, PLACEHOLDER, "key", false);
        helper.GlideImageLoadFitCenter(context, "file:///missing.png", failed, 0, "key", true);
        // The same kind of encrypted file is displayed through the universal image loader with the
        // key-aware decoder.
        ImageLoader.getInstance().displayImage(fileUrl(true), config, ImageLoadConfig.getOptions(),
                new ImageLoadConfig.DHFileImageDecode("key"));
        // decoded from the decrypted ".dh" file
        await(d -> d instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) d).getBitmap()).getDescription().contains(".dh"), shown, config);
        await(d -> d == null, failed);
    }
}
