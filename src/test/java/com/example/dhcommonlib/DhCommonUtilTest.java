/*
 * Covers small static helpers from the common library: file reading and writing, Wi-Fi capability
 * parsing, device version strings and the FTP file-type lookup. File checks run in a JUnit
 * temporary folder, so each run starts empty.
 */
package com.example.dhcommonlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.dhcommonlib.ftp.constant.FtpFileType;
import com.example.dhcommonlib.util.FileUtil;
import com.example.dhcommonlib.util.VersionHelper;
import com.example.dhcommonlib.util.WifiHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DhCommonUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileUtilWritesAppendsAndReadsBack() throws Exception {
        File file = new File(tmp.getRoot(), "note.txt");
        // The second write has append set to false, so it must replace "old text" completely; the
        // third write appends.
        FileUtil.writeString(file.getPath(), "old text", "UTF-8", false);
        FileUtil.writeString(file.getPath(), "一\ntwo\n", "UTF-8", false);
        FileUtil.writeString(file.getPath(), "three\n", "UTF-8", true);
        // The non-ASCII first line exercises the UTF-8 encoding in both the text and the raw
        // bytes.
        assertEquals("一\ntwo\nthree\n", FileUtil.readString(file.getPath()));
        assertArrayEquals("一\ntwo\nthree\n".getBytes("UTF-8"), FileUtil.readByte(file.getPath()));
        // Three newline-terminated lines count as 3 rows, with no extra row after the final
        // newline.
        assertEquals(3, FileUtil.getRows(file));
        // Reading a file that does not exist returns null instead of throwing.
        assertNull(FileUtil.readString(new File(tmp.getRoot(), "missing").getPath()));
    }

    @Test
    public void wifiCipherTypeFromCapabilities() {
        // WEP is chosen when both WEP and WPA appear, and WPA is matched regardless of case. No
        // known marker, or null, means no password.
        assertEquals(WifiHelper.WifiCipherType.WIFICIPHER_WEP, WifiHelper.getWifiCipherType("[WEP][WPA-PSK]"));
        assertEquals(WifiHelper.WifiCipherType.WIFICIPHER_WPA, WifiHelper.getWifiCipherType("[wpa2-psk-ccmp]"));
        assertEquals(WifiHelper.WifiCipherType.WIFICIPHER_NOPASS, WifiHelper.getWifiCipherType("[ESS]"));
        assertEquals(WifiHelper.WifiCipherType.WIFICIPHER_NOPASS, WifiHelper.getWifiCipherType(null));
    }

    @Test
    public void versionHelperReadsDeviceVersions() {
        // A dotted string of this shape is rewritten and upper-cased, while a short one such as
        // 2.0 is returned unchanged.
        assertEquals("ND.INF.50.V1", VersionHelper.getDeviceVersion("ind.inf.01.00.50.v1"));
        assertEquals("2.0", VersionHelper.getDeviceVersion("2.0"));
        // Only a string starting with V gives a protocol number, here the digits joined as 123;
        // without the V the result is 0.
        assertEquals(123, VersionHelper.getDeviceProtocolVersion("V1.2.3"));
        assertEquals(0, VersionHelper.getDeviceProtocolVersion("1.2.3"));
        assertTrue(VersionHelper.isNewDeviceProtocolVersion("0.1.4.6"));
        assertFalse(VersionHelper.isNewDeviceProtocolVersion("1.2"));
    }

    @Test
    public void ftpFileTypeByCode() {
        assertEquals(FtpFileType.PICTURE, FtpFileType.getEnumByInt(2));
        assertEquals(FtpFileType.BACKWORD, FtpFileType.getEnumByInt(5));
        // A code with no matching type gives null, so callers must check for it.
        assertNull(FtpFileType.getEnumByInt(9));
    }
}
