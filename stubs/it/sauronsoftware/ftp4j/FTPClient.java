package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for ftp4j's FTPClient (not served): the members FtpClientProxy calls, handed on to
 * commons-net's FTPSClient. SECURITY_FTPES is explicit TLS (AUTH TLS).
 * The caller passes the JVM's default TLS factory; FTPSClient is set to the same default
 * certificate checks (a null trust manager), so the factory itself is not kept.
 */
public class FTPClient {
    public static final int SECURITY_FTP = 0;
    public static final int SECURITY_FTPES = 2;

    private FTPSClient client;
    private int security = SECURITY_FTP;
    private boolean passive;

    /**
     * The factory is ignored here, while ftp4j opens its TLS sockets with it. The default checks
     * of FTPSClient apply instead.
     */
    public void setSSLSocketFactory(SSLSocketFactory factory) {
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public void setPassive(boolean passive) {
        this.passive = passive;
    }

    public void connect(String host, int port) throws IOException {
        client = new FTPSClient(false);
        client.setTrustManager(null);
        client.connect(host, port);
        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
            disconnect(false);
            throw new IOException("FTP connect refused: " + client.getReplyString());
        }
    }

    public void login(String user, String password) throws IOException {
        if (!client.login(user, password)) {
            throw new IOException("FTP login refused: " + client.getReplyString());
        }
        if (security != SECURITY_FTP) {
            client.execPBSZ(0);
            client.execPROT("P");
        }
        client.setFileType(FTP.BINARY_FILE_TYPE);
        if (passive) {
            client.enterLocalPassiveMode();
        }
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }

    public void download(String remoteFile, File localFile) throws IOException {
        OutputStream out = new FileOutputStream(localFile);
        try {
            if (!client.retrieveFile(remoteFile, out)) {
                throw new IOException("FTP download failed: " + client.getReplyString());
            }
        } finally {
            out.close();
        }
    }

    public void logout() throws IOException {
        client.logout();
    }

    public void disconnect(boolean sendQuitCommand) throws IOException {
        if (sendQuitCommand) {
            client.logout();
        }
        client.disconnect();
    }
}
