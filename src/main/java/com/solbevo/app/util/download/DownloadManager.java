/*
 * Wraps the system download service. Each call saves the file named by the URL's last path segment
 * under download/ in external storage and shows a notification. It returns the id the system
 * assigns to the download. A lazily created, synchronized singleton is offered through
 * getInstance.
 */
package com.solbevo.app.util.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 下载文件到 <外部存储>/download/<文件名>，由系统下载服务完成，进度显示在通知栏
 */
public final class DownloadManager {

	private static DownloadManager instance;

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public long download(Context context, String url) {
		// When no title is given, the file name doubles as the title.
		return download(context, url, url.substring(url.lastIndexOf("/") + 1));
	}

	public long download(Context context, String url, String title) {
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		File file = new File(Environment.getExternalStorageDirectory(), "download/" + fileName);
		android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(
				Uri.parse(url));
		request.setTitle(title);
		request.setDestinationUri(Uri.fromFile(file));
		// The notification shows progress and remains after the download completes.
		request.setNotificationVisibility(
				android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		return ((android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE))
				.enqueue(request);
	}
}
