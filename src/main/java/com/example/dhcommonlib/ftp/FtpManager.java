/*
 * Runs uploads and downloads on one FtpClientProxy and reports each stage to an FtpListener:
 * onPrepare, onTrack with a percentage, then onFinish, onFail or onCancel. isOverSea selects the
 * TLS client for connecting and closing and skips the pending-command check in image downloads.
 * Transfers copy through a buffer sized by the proxy config. Another thread can stop a transfer
 * through the stop flags, which are checked once per buffer.
 */
package com.example.dhcommonlib.ftp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.example.dhcommonlib.ftp.cache.CacheManager;
import com.example.dhcommonlib.ftp.model.FtpException;
import com.example.dhcommonlib.ftp.model.FtpListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 包含FTP的上传和下载的业务逻辑
 *
 */
public class FtpManager {
	private static final String TAG = "FtpManager";

	private FtpClientProxy fProxy;

	/** 状态监听 */
	private FtpListener listener = null;

	/** 是否是境外服务器 */
	private boolean isOverSea;

	/**
	 * Both flags are volatile, so a stop set on another thread is seen by the copy loop.
	 */
	private volatile boolean stopDwonload = false;

	private volatile boolean stopUpload = false;

	public FtpManager(FtpClientProxy fProxy, FtpListener listener, boolean isOverSea) {

		this.listener = listener;
		this.fProxy = fProxy;
		this.isOverSea = isOverSea;
	}

	/**
	 * 打开连接
	 */
	public void open(){
		boolean r = false;
		try {
			// Exceptions are swallowed, so any failure reaches the listener only as onFail.
			if(!isOverSea){
				r = fProxy.connectLogin();
			} else {
				r = fProxy.connectFtps();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(r){
			listener.onSuccess();
		}
		else {
			listener.onFail();
		}
	}

	/**
	 * 打开连接
	 */
	public void openFtps(){
		// Always uses the TLS client, whatever isOverSea says.
		boolean r = false;
		try {
			r = fProxy.connectFtps();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(r){
			listener.onSuccess();
		}
		else {
			listener.onFail();
		}
	}

	/**
	 * 从FTP中下载文件 并指定文件大小
	 * @param remote    远程文件
	 * @param local     本地文件 （此处可为全路径）
	 */
	public void downloadWithSize(String remote, String local, long totalSize) {
		listener.onPrepare();
		stopDwonload = false;

		String remoteFile = remote.substring(remote.split("/")[0].length() + remote.split("/")[1].length()
				+ remote.split("/")[2].length() + 2);

		File file = new File(local);
		InputStream is = null;
		OutputStream os = null;
		byte[] buffer = new byte[fProxy.getFConfig().getBufferSize()];
		long step = -1;          // 下载进度
		long localSize = 0;      // 本地文件大小
		long len = -1;           // 每次接受的长度

		try {
			// 断点下载
			boolean append = false;
			// An existing local file lets the download resume from its length.
			if (file.exists()) {
				localSize = file.length();
				// A file at least totalSize long counts as complete, and nothing is fetched.
				if (localSize >= totalSize) {
					listener.onFinish(file.getPath(), remote);
					return;
				} else {
					step = localSize;
					// The restart offset must be set before the stream is opened, so the server
					// starts sending at that byte.
					fProxy.setRestartOffset(localSize);
					append = true;
				}
				step = localSize;
			}
			// 获取下载链接流
			is = fProxy.getRemoteFileStream(remote);

			// 建立输出流（断点续传从末尾写起）
			os = new FileOutputStream(file, append);
			// The stop flag is checked before each write, so a cancel can drop at most one buffer
			// already read.
			while ((len = is.read(buffer)) != -1) {
				if(stopDwonload)
					break;

				os.write(buffer, 0, (int) len);
				step += len;
				// For example, with totalSize 1000 and step 500 this reports 50.
				listener.onTrack((int) (step * 100 / totalSize));
			}

			if(stopDwonload){
				listener.onCancel();
			}
			else {
				// Finishing the pending command confirms that the server completed the transfer.
				if (fProxy.isDone()) {
					listener.onFinish(file.getPath(), remote);
				} else {
					listener.onFail();
				}
			}

		} catch (FileNotFoundException e) {
			listener.onFail();
			e.printStackTrace();
		} catch (IOException e) {
			listener.onFail();
			e.printStackTrace();
		} finally {
			// Streams are closed before the proxy session is closed.
			try {
				if(os != null)
					os.close();
				if(is != null)
					is.close();

				try {
					fProxy.close();
				} catch (FtpException e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从FTP中下载文件
	 * @param remote    远程文件
	 * @param local     本地文件 （此处可为全路径）
	 */
	public void download(String remote, String local) {
		Log.e(TAG, "FTP开始下载");
		listener.onPrepare();
		stopDwonload = false;

		String key = CacheManager.getInstance().hashKeyForDisk(remote);
		Bitmap bitmap = CacheManager.getInstance().getBitmapFromMemoryCache(key);
		// A memory-cache hit skips the network entirely.
		if(bitmap != null){
			Log.e(TAG, "FTP内存中获取图片");
			listener.onFinish(bitmap, remote);
		}else {
			InputStream is = fProxy.getRemoteFileStream(remote);
			// A null or undecodable stream leaves bitmap null, which leads to onFail.
			bitmap = BitmapFactory.decodeStream(is);
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Only the plain-FTP path leaves a retrieve command pending; the TLS path returns
				// a local file stream.
				if(!isOverSea)
					fProxy.isDone();
			}
			if(bitmap != null){
				CacheManager.getInstance().addBitmapToMemoryCache(key, bitmap);
				listener.onFinish(bitmap, remote);
			} else {
				listener.onFail();
			}
		}
	}

	/**
	 * 上传本地文件到FTP服务器
	 * @param remote    远程文件
	 * @param local     本地文件（此处可为全路径）
	 */
	public void upload(String remote, String local, long totalSize) {
		listener.onPrepare();

		File file = new File(local);
		InputStream is = null;
		OutputStream os = null;
		byte[] buffer = new byte[fProxy.getFConfig().getBufferSize()];
		long len = -1;           // 每次接受的长度

		try {
			is = new FileInputStream(local);
			// 获取上传链接流
			os = fProxy.storeRemoteFileStream(remote);
			// Bytes are sent through the stream from storeRemoteFileStream, which overwrites any
			// remote file of that name.
			long step = -1;
			while ((len = is.read(buffer)) != -1) {
				if(stopUpload)
					break;

				os.write(buffer, 0, (int) len);
				step += len;
				listener.onTrack((int) (step * 100 / totalSize));
			}

			if(stopUpload){
				listener.onCancel();
			}
			else {
				// Progress is forced to 100 on success, whatever the running count reached.
				listener.onTrack(100);
				listener.onFinish(file.getPath(), remote);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			listener.onFail();
		} catch (IOException e) {
			e.printStackTrace();
			listener.onFail();
		} finally{
			// Each stream is closed on its own, so one failure does not stop the other from
			// closing.
			if(os != null){
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 关闭连接
			close();
		}
	}

	public void setStopDwonload(boolean stopDwonload) {
		this.stopDwonload = stopDwonload;
	}

	public void setStopUpload(boolean stopUpload) {
		this.stopUpload = stopUpload;
	}

	public boolean isStopUpload() {
		return this.stopUpload;
	}

	/**
	 * Closes whichever client isOverSea selects.
	 */
	public void close(){
		try {
			if(!isOverSea){
				fProxy.close();
			} else {
				fProxy.closeFtpClient();
			}
		} catch (FtpException e) {
			e.printStackTrace();
		}
	}
}
