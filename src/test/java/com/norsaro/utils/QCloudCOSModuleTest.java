/*
 * Calls the static upload entry of QCloudCOSModule with a real file in the cache directory and
 * reads its outcome through a ToCloudInterf callback. The callback stores a resolved value in
 * outcome[0] and a rejection code in outcome[1], so each test sees which path ran. On success the
 * test checks both the returned URL and the bytes stored under java.io.tmpdir/cos/<bucket>/<key>;
 * a missing file must reject without resolving.
 */
package com.norsaro.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.norsaro.api.ConstantValues;
import com.norsaro.chat.interf.ToCloudInterf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class QCloudCOSModuleTest {
    /**
     * JUnit makes a new instance for each test method, so both slots start null in every test.
     */
    private final String[] outcome = new String[2];

    private final ToCloudInterf callback = new ToCloudInterf() {
        @Override
        public void resolve(String value) {
            outcome[0] = value;
        }

        @Override
        public void reject(String code, String message) {
            outcome[1] = code;
        }
    };

    @Test
    public void uploadsTheFileUnderItsKeyAndResolvesItsUrl() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), new byte[]{7, 8, 9});

        // The object key is the prefix, then "11", "_", 42, "_" and the file name:
        // "classImage/schoolId_3/classId_5/" + "11_42_photo.jpg".
        QCloudCOSModule.nativePutImageToTencentCloud("classImage/schoolId_3/classId_5/", 42L, file.getPath(), "11", callback);

        String key = "classImage/schoolId_3/classId_5/11_42_photo.jpg";
        // The resolved URL is ConstantValues.downloadPath followed directly by the key.
        assertEquals(ConstantValues.downloadPath + key, outcome[0]);
        File stored = new File(System.getProperty("java.io.tmpdir"), "cos/" + ConstantValues.bucket + "/" + key);
        assertArrayEquals(new byte[]{7, 8, 9}, Files.readAllBytes(stored.toPath()));
    }

    @Test
    public void aMissingFileRejects() {
        // The path does not exist, so the call rejects with "file_not_found" and never resolves.
        QCloudCOSModule.nativePutImageToTencentCloud("", 0L, "/no/such/file.jpg", "11", callback);

        assertEquals(null, outcome[0]);
        assertEquals("file_not_found", outcome[1]);
    }
}
