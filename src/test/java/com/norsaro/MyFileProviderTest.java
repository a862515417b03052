/*
 * Creates MyFileProvider under the authority com.norsaro.fileprovider and checks that a file in
 * the app cache directory maps to a content URI built from that authority, a cache segment and the
 * file name.
 */
package com.norsaro;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyFileProviderTest {
    @Test
    public void givesAContentUriForAFileUnderItsPaths() throws Exception {
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = "com.norsaro.fileprovider";
        info.grantUriPermissions = true;
        // The provider must exist under that authority before getUriForFile can resolve it.
        Robolectric.buildContentProvider(MyFileProvider.class).create(info);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        file.createNewFile();
        Uri uri = MyFileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.norsaro.fileprovider", file);
        assertEquals("content://com.norsaro.fileprovider/cache/shot.jpg", uri.toString());
    }
}
