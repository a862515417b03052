/*
 * Wraps two FTP clients behind one object: the plain Apache Commons Net client, created by the
 * first constructor, and the ftp4j client, passed to the second constructor and used for FTP over
 * explicit TLS. Callers connect first with connectLogin or connectFtps, then use the transfer
 * methods, then close with close or closeFtpClient. Remote paths arrive as full URLs, and
 * getChacterPos finds the third slash so the server-side path can be cut out. Stream-based
 * transfers leave a command pending, which isDone finishes. download(String) checks a shared disk
 * cache before it fetches an image.
 */
package com.example.dhcommonlib.ftp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.example.dhcommonlib.ftp.cache.CacheManager;
import com.example.dhcommonlib.ftp.constant.FtpConst;
import com.example.dhcommonlib.ftp.model.FtpConfig;
import com.example.dhcommonlib.ftp.model.FtpException;
import com.example.dhcommonlib.util.FileUtil;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPListParseEngine;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP客户端连接逻辑
 *
 */
public class FtpClientProxy {
	private final String TAG = FtpClientProxy.class.getSimpleName();

	/** FTP配置 */
	private FtpConfig fConfig;

	/** 原生FTP */
	private FTPClient fClient;

	/** ftp4j 扩展 FTP支持SSL协议 */
	private it.sauronsoftware.ftp4j.FTPClient ftpClient;

	/**
	 * Holds the listing cursor across getNextFiles calls, so directory entries can be paged until
	 * restart is requested.
	 */
	private FTPListParseEngine engine = null;

	/**
	 * 初始化原生FTPClient
	 * @param config
	 */
	public FtpClientProxy(FtpConfig config) {
		// Only fClient is created here, so ftpClient stays null and getRemoteFileStream takes its
		// plain-FTP branch.
		fClient = new FTPClient();
		this.fConfig = config;
	}

	/**
	 * 初始化FTP支持SSL协议的客户端
	 * @param config
	 * @param client
	 */
	public FtpClientProxy(FtpConfig config, it.sauronsoftware.ftp4j.FTPClient client) {
		// Only ftpClient is set here, so fClient stays null, and the methods that call fClient
		// directly need the other constructor.
		this.ftpClient = client;
		this.fConfig = config;
	}

	public FtpConfig getFConfig() {
		return fConfig;
	}

	/**
	 * FTP 过SSL协议
	 * @return
	 * @throws Exception
	 */
	public boolean connectFtps() throws Exception {
		boolean ret = false;

		// 使用系统默认的证书校验
		SSLContext sc = SSLContext.getInstance("SSL");
		// Passing null key and trust managers makes the context use the platform's default ones.
		sc.init(null, null, new SecureRandom());

		SSLSocketFactory sslSocketFactory = sc.getSocketFactory();
		ftpClient.setSSLSocketFactory(sslSocketFactory);

		// FTPES starts in plain FTP and then upgrades the control connection to TLS.
		ftpClient.setSecurity(it.sauronsoftware.ftp4j.FTPClient.SECURITY_FTPES);

		ftpClient.setPassive(true);
		ftpClient.connect(fConfig.getHostName(), fConfig.getPort());
		ftpClient.login(fConfig.getUserName(), fConfig.getPassword());

		// The result depends only on the socket state after login.
		if(ftpClient.isConnected()){
			Log.e(TAG, "连接FTP成功");
			ret = true;
		} else {
			Log.e(TAG, "连接FTP失败");
		}

		return ret;
	}

	/**
	 * FTP连接登陆
	 * @return
	 */
	public boolean connectLogin() throws FtpException {
		Log.e(TAG, "开始连接FTP");

		int connectionTimeout = 30000;
		boolean ret = true;
		// This reply code comes from the previous command; 421 (service not available) is reported
		// as an exception before any reconnect is tried.
		int replyCode = fClient.getReplyCode();
		if(replyCode == FTPReply.SERVICE_NOT_AVAILABLE){
			throw new FtpException(replyCode);
		}

		try {
			// An existing connection returns true without logging in again.
			if (fClient.isConnected()) {
				return ret;
			}

			fClient.setControlEncoding("UTF-8");         // 如果FTP服务器不支持中文，该项需要设置
			fClient.setConnectTimeout(connectionTimeout); // 设置连接超时时间
			fClient.connect(fConfig.getHostName(), fConfig.getPort());

			replyCode = fClient.getReplyCode();
			if (!FTPReply.isPositiveCompletion(replyCode)) {
				Log.e(TAG, "ftp connect fail");
				fClient.disconnect();
				ret = false;
			} else {
				fClient.login(fConfig.getUserName(), fConfig.getPassword());

				replyCode = fClient.getReplyCode();
				if (!FTPReply.isPositiveCompletion(replyCode)) {
					Log.e(TAG, "ftp login fail");
					fClient.disconnect();
					ret = false;
				} else {
					Log.e(TAG, "连接FTP成功");
					// The first word of the SYST reply picks the listing parser, for example "UNIX
					// Type: L8" becomes "UNIX".
					FTPClientConfig conf = new FTPClientConfig(fClient.getSystemType().split(" ")[0]);
					conf.setServerLanguageCode("zh");
					fClient.configure(conf);
					// Passive mode, binary type and buffer size are set after each successful
					// login, so they apply to this session.
					fClient.enterLocalPassiveMode();
					fClient.setFileType(FTPClient.BINARY_FILE_TYPE);
					fClient.setBufferSize(fConfig.getBufferSize());
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			throw new FtpException(FtpConst.ERROR_FTP_CODE_CONNECT_FAIL);
		} catch (SocketException e) {
			e.printStackTrace();
			throw new FtpException(FtpConst.ERROR_FTP_CODE_CONNECT_FAIL);
		} catch (IOException e) {
			e.printStackTrace();
			throw new FtpException(FtpConst.ERROR_FTP_CODE_CONNECT_FAIL);
		}

		return ret;
	}

	public FTPFile[] getFtpFiles(String remotePath){
		FTPFile[] files = null;

		String workPath = remotePath.substring(getChacterPos(remotePath, 3, "/"), remotePath.lastIndexOf("/"));
		Log.e(TAG, "FTP 目录  workPath = " + workPath);

		try {
			// Files are listed only when the directory change succeeds; otherwise null is
			// returned.
			if (fClient.changeWorkingDirectory(workPath)) {
				files = fClient.listFiles();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return files;
	}

	/**
	 * FTP关闭连接
	 */
	public void close() throws FtpException {
		Log.e(TAG, "开始关闭FTP");
		int replyCode = fClient.getReplyCode();
		if(replyCode == FTPReply.SERVICE_NOT_AVAILABLE){
			throw new FtpException(replyCode);
		}

		if (fClient.isConnected()) {
			try {
				fClient.logout();
				fClient.disconnect();
				Log.e(TAG, "关闭FTP成功");
			} catch (IOException e) {
				e.printStackTrace();
				// If logout fails, the socket is still dropped.
				try {
					fClient.disconnect();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	public void closeFtpClient(){
		if(ftpClient != null && ftpClient.isConnected()){
			try {
				ftpClient.logout();
				ftpClient.disconnect(false);
				Log.e(TAG, "关闭FTP成功");
			} catch (Exception e1) {
				e1.printStackTrace();
				try {
					ftpClient.disconnect(false);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取远程文件流
	 * @return
	 */
	public InputStream getRemoteFileStream(String remote){
		InputStream in = null;
		String remoteFile = remote.substring(getChacterPos(remote, 3, "/"));
		remoteFile = remoteFile.substring(1);

		try {
			// A null fClient means the object holds the ftp4j client, which downloads to a local
			// file and returns a stream over it.
			if(fClient != null){
				fClient.enterLocalPassiveMode();
				in = fClient.retrieveFileStream(remoteFile);
			} else {
				File file = new File("/sdcard/", "picCache");
				file.createNewFile();
				ftpClient.download(remoteFile, file);
				in = new FileInputStream(file);
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return in;
	}

	public OutputStream storeRemoteFileStream(String remote){
		OutputStream os = null;

		try {
			String[] strs = remote.split("/");
			String name = strs[strs.length-1];
			// For "/dir/a.jpg", name is "a.jpg" and path is "/dir/", with the trailing slash kept.
			String path = remote.substring(0, remote.lastIndexOf("/")+1);
			fClient.changeWorkingDirectory(path);
			// The old copy is removed so the store starts a fresh file; the result of the delete
			// is ignored.
			fClient.deleteFile(name);
			os = fClient.storeFileStream(name);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return os;
	}

	public String download(String remote, String filePath, long fSize) {
		String ret = null;
		File file = new File(filePath);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// retrieveFile returns true only when the transfer completes, and only then is the
			// local path returned.
			boolean result = fClient.retrieveFile(remote, out);
			out.close();
			if (result) {
				ret = file.getPath();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			FileUtil.safeClose(out);
		}

		return ret;
	}

	/**
	 * 下载文件
	 * @param remote    远程文件
	 * @return
	 */
	public Bitmap download(String remote) {
		Log.e(TAG, "FTP开始下载");
		Bitmap r = null;
		// The hashed key is shared by the disk cache and the memory cache.
		String key = CacheManager.getInstance().hashKeyForDisk(remote);
		DiskLruCache.Snapshot snapshot = CacheManager.getInstance().getLruCache(key);
		if (null != snapshot) {
			FileDescriptor fileDescriptor = null;
			if (snapshot != null) {
				Log.e(TAG, "FTP有缓存，使用磁盘");
				// The file descriptor of the cached entry lets BitmapFactory decode it directly
				// from disk.
				FileInputStream fileInputStream = (FileInputStream) snapshot.getInputStream(0);
				try {
					fileDescriptor = fileInputStream.getFD();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fileDescriptor != null) {
				r = BitmapFactory.decodeFileDescriptor(fileDescriptor);
			}
			// 把图片加入到内存的缓存中
			if (r != null)
				CacheManager.getInstance().addBitmapToMemoryCache(key, r);
			// Closing the snapshot releases its cache entry.
			snapshot.close();
		} else {
			Log.e(TAG, "FTP无缓存，使用下载");
			try {
				fClient.setFileType(FTPClient.BINARY_FILE_TYPE);
				fClient.enterLocalPassiveMode();
				fClient.setFileTransferMode(FTPClient.BINARY_FILE_TYPE);

				String changeWorkPath = remote.substring(getChacterPos(remote, 3, "/"), remote.lastIndexOf("/"));
				Log.i("FtpClientProxy", "FtpClientProxy changeWorkPath = " + changeWorkPath);
				fClient.changeWorkingDirectory(changeWorkPath);
				// Files are matched by exact name, and the file is fetched only if it is in the
				// listing.
				for(FTPFile file : fClient.listFiles()){
					String urlName = remote.substring(remote.lastIndexOf("/")+1);

					if(file.getName().equals(urlName)){
						InputStream is = fClient.retrieveFileStream(urlName);
						// The stream goes to CacheManager, and the bitmap it returns becomes the
						// result.
						r = CacheManager.getInstance().writeToLruCache(key, is);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				try {
					// The session ends after every cache miss, whether it succeeds or fails, so a
					// later remote call needs a new login.
					close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return r;
	}

	public void setRestartOffset(long l){
		fClient.setRestartOffset(l);
	}

	public boolean isDone(){
		boolean ret = false;
		try {
			// This must follow closing a stream from retrieveFileStream or storeFileStream; it
			// returns false if the server rejects the transfer or an IOException occurs.
			ret = fClient.completePendingCommand();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ret;
	}

	public boolean isConnected(){
		// Both the last reply and the socket state must agree.
		if(FTPReply.isPositiveCompletion(fClient.getReplyCode())){
			return fClient.isConnected();
		}
		return false;
	}

	/**
	 * 获取某个目录下的所有文件
	 * @return
	 */
	public FTPFile[] getNextFiles(String filePath, int nFiles, boolean restart) {
		FTPFile[] files = null;

		try {
			// filePath is used only when a new listing starts; later calls keep reading the
			// earlier listing.
			if(engine == null || restart){
				engine = fClient.initiateListParsing(filePath);
			}
			// Returns null once the listing is exhausted or on error.
			if(engine.hasNext()){
				files = engine.getNext(nFiles);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return files;
	}

	/**
	 * 正则表达式获取相应出现次数的特定字符的下标
	 * @param str
	 * @param count
	 * @param strChart
	 * @return
	 */
	public static int getChacterPos(String str, int count, String strChart){
		int i = 0;
		// strChart is compiled as a regex, so special characters keep their regex meaning.
		Pattern p = Pattern.compile(strChart);
		Matcher m = p.matcher(str);
		while(m.find()){
			if(++i == count)
				break;
		}

		// With fewer than count matches, the last find fails and start throws
		// IllegalStateException.
		return m.start();
	}
}
