package com.example.dhcommonlib.ftp;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.example.dhcommonlib.ftp.constant.FtpCache;
import com.example.dhcommonlib.ftp.model.FtpConfig;
import com.example.dhcommonlib.ftp.model.FtpListener;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.*;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FtpManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @ClassRule
    public static TemporaryFolder keys = new TemporaryFolder();
    private static File keystore;
    private DefaultFtpServer server;
    private File pic;
    private String url;
    private int port;
    /**
     * Content of the served file, compared byte for byte after each transfer; its length of 1000
     * drives the size and resume checks.
     */
    private final byte[] data = new byte[1000];

    /**
     * Listener that records each callback name in order; onOpen is not recorded, and onFinish
     * keeps the delivered object.
     */
    static class Rec implements FtpListener {
        final List<String> calls = new ArrayList<>();
        final List<Integer> tracks = new ArrayList<>();
        Object result;
        Runnable onTrack = () -> { };
        public void onPrepare() { calls.add("prep"); }
        public void onCancel() { calls.add("cancel"); }
        public void onOpen() { }
        public void onSuccess() { calls.add("ok"); }
        public void onFail() { calls.add("fail"); }
        /**
         * Runs the hook after storing the percentage, so a test can stop the transfer from inside
         * a progress callback.
         */
        public void onTrack(int p) { tracks.add(p); onTrack.run(); }
        public void onFinish(Object obj, String str) { calls.add("done"); result = obj; }
    }

    /** The server's certificate (for 127.0.0.1), which the FTPS test trusts. */
    @BeforeClass
    public static void makeKeystore() throws Exception {
        keystore = new File(keys.getRoot(), "ftps.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "RSA", "-alias", "ftps", "-dname", "CN=127.0.0.1", "-validity", "2",
                "-keystore", keystore.getPath(), "-storepass", "secret").inheritIO().start();
        // keytool must exit with 0, or the class fails before any server is started.
        assertEquals(0, keytool.waitFor());
    }

    @Before
    public void startServer() throws Exception {
        pic = tmp.newFolder("pic");
        Files.write(new File(pic, "a.bin").toPath(), data);
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(pic, "p.png"));
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 lets the system pick a free port, which is read back after start.
        listener.setPort(0);
        SslConfigurationFactory ssl = new SslConfigurationFactory();
        ssl.setKeystoreFile(keystore);
        ssl.setKeystorePassword("secret");
        listener.setSslConfiguration(ssl.createSslConfiguration());
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("dss");
        user.setPassword("secret");
        // The user's home is the temp root, so /pic on the server is the local pic folder.
        user.setHomeDirectory(tmp.getRoot().getPath());
        // Write permission is needed for the upload test.
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        server = (DefaultFtpServer) factory.createServer();
        server.start();
        port = server.getListener("default").getPort();
        // proxy() reads its connection settings from the FtpCache singleton, so the config is set
        // only after the real port is known.
        FtpCache.getInstance().setFConfig(new FtpConfig("127.0.0.1", port, "dss", "secret", 64));
        // Full URL form used by download; the sized download and upload take server paths such as
        // /pic/a.bin instead.
        url = "ftp://127.0.0.1:" + port + "/pic/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static FtpClientProxy proxy() {
        return new FtpClientProxy(FtpCache.getInstance().getFConfig());
    }

    private static FtpManager open(Rec rec) {
        // Plain FTP; the third argument is true only in the FTPS test.
        FtpManager manager = new FtpManager(proxy(), rec, false);
        manager.open();
        return manager;
    }

    @Test
    public void openClose_refusedLoginOrNoServerFails() {
        Rec rec = new Rec();
        FtpClientProxy proxy = proxy();
        FtpManager manager = new FtpManager(proxy, rec, false);
        manager.open();
        manager.close();
        // close must leave the proxy disconnected.
        assertFalse(proxy.isConnected());
        // With a wrong password, opening twice on the same manager records fail each time, and
        // after the server stops a third fail is recorded.
        FtpCache.getInstance().setFConfig(new FtpConfig("127.0.0.1", port, "dss", "no", 64));
        open(rec).open();
        server.stop();
        open(rec);
        assertEquals(asList("ok", "fail", "fail", "fail"), rec.calls);
    }

    @Test
    public void openFtpsLogsInOverTls() {
        // The JVM default trust store is pointed at the generated keystore so the TLS handshake
        // accepts the self-signed certificate. The finally block clears both properties so later
        // tests are unaffected.
        System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        try {
            Rec rec = new Rec();
            FtpManager manager = new FtpManager(new FtpClientProxy(FtpCache.getInstance().getFConfig(),
                    new it.sauronsoftware.ftp4j.FTPClient()), rec, true);
            manager.openFtps();
            manager.close();
            assertEquals(asList("ok"), rec.calls);
        } finally {
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
        }
    }

    @Test
    public void downloadPictureThenFromMemory() throws Exception {
        // q.png is a copy, so a second picture can be fetched over the same connection.
        Files.copy(new File(pic, "p.png").toPath(), new File(pic, "q.png").toPath());
        Rec rec = new Rec();
        FtpManager manager = open(rec);
        manager.download(url + "p.png", null);
        Object first = rec.result;
        // Deleting p.png after the first download means the second request can only succeed from
        // memory, and it must return the identical object.
        new File(pic, "p.png").delete();
        manager.download(url + "p.png", null);
        assertTrue(first != null && first == rec.result);
        manager.download(url + "q.png", null); // the same connection serves the next picture
        assertEquals(asList("ok", "prep", "done", "prep", "done", "prep", "done"), rec.calls);
    }

    @Test
    public void downloadWithSizeResumesSkipsAndStops() throws Exception {
        File local = new File(tmp.getRoot(), "b.bin");
        Rec rec = new Rec();
        // A full 1000-byte download must report progress more than once and end at 99 percent or
        // more.
        open(rec).downloadWithSize(url + "a.bin", local.getPath(), 1000);
        assertArrayEquals(data, Files.readAllBytes(local.toPath()));
        assertTrue(rec.tracks.size() > 1 && rec.tracks.get(rec.tracks.size() - 1) >= 99);
        // A 400-byte partial file makes the next download resume, so its first progress report is
        // above 40 percent (400 of 1000).
        Files.write(local.toPath(), new byte[400]);
        rec = new Rec();
        open(rec).downloadWithSize(url + "a.bin", local.getPath(), 1000);
        assertArrayEquals(data, Files.readAllBytes(local.toPath()));
        assertTrue(rec.tracks.get(0) > 40);
        rec = new Rec();
        // The local file is already complete and this manager was never opened; the expected calls
        // are only prep and done, with no ok.
        new FtpManager(proxy(), rec, false).downloadWithSize(url + "a.bin", local.getPath(), 1000);
        assertEquals(asList("prep", "done"), rec.calls);
        local.delete();
        rec = new Rec();
        FtpManager down = open(rec);
        // Stopping from the first progress callback must leave a partial file and end with cancel
        // instead of done.
        rec.onTrack = () -> down.setStopDwonload(true);
        down.downloadWithSize(url + "a.bin", local.getPath(), 1000);
        assertTrue(local.length() < 1000);
        assertEquals(asList("ok", "prep", "cancel"), rec.calls);
    }

    @Test
    public void uploadTracksProgressAndStops() throws Exception {
        File local = tmp.newFile("up.bin");
        Files.write(local.toPath(), data);
        Rec rec = new Rec();
        open(rec).upload("/pic/up.bin", local.getPath(), 1000);
        assertArrayEquals(data, Files.readAllBytes(new File(pic, "up.bin").toPath()));
        // The last progress report of a finished upload is exactly 100.
        assertEquals(100, (int) rec.tracks.get(rec.tracks.size() - 1));
        // The same Rec is reused, so its calls continue after the first upload's ok, prep, done.
        FtpManager up = open(rec);
        rec.onTrack = () -> up.setStopUpload(true);
        up.upload("/pic/up.bin", local.getPath(), 1000);
        assertEquals(asList("ok", "prep", "done", "ok", "prep", "cancel"), rec.calls);
    }

    @Test
    public void proxyDiskCacheAndPaging() throws Exception {
        FtpClientProxy proxy = proxy();
        proxy.connectLogin();
        // Downloading a picture by URL leaves the proxy disconnected, which is why connectLogin is
        // called again before the path-based calls.
        assertNotNull(proxy.download(url + "p.png"));
        assertFalse(proxy.isConnected());
        new File(pic, "p.png").delete();
        // The picture is gone from the server, so a non-null result here must come from a cache.
        assertNotNull(proxy.download(url + "p.png"));
        // With p.png deleted, /pic now holds two files: a.bin and the empty b.
        new File(pic, "b").createNewFile();
        proxy.connectLogin();
        String local = new File(tmp.getRoot(), "c.bin").getPath();
        // The sized download returns the local path on success and null when the remote file does
        // not exist.
        assertEquals(local, proxy.download("/pic/a.bin", local, 1000));
        assertNull(proxy.download("/pic/none.bin", local, 1000));
        // Paging one file at a time over two files: true starts from the beginning, false
        // continues, and null marks the end, after which true restarts.
        assertEquals(1, proxy.getNextFiles("/pic", 1, true).length);
        assertEquals(1, proxy.getNextFiles("/pic", 1, false).length);
        assertNull(proxy.getNextFiles("/pic", 1, false));
        assertEquals(1, proxy.getNextFiles("/pic", 1, true).length);
    }
}
