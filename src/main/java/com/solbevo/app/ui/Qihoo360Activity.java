/*
 * Full-screen prompt offering the 360 app store, with install and close buttons handled by a
 * Qihoo360ClickListener built with this activity. installOrDownload works on one APK path: the
 * download folder on external storage plus the last path segment of DOWNLOAD_URL_360. It first
 * validates any file there and deletes an invalid one. If no file remains, it starts a download
 * through DownloadManager; otherwise it opens the file in the system package installer. Back, on
 * its first press, closes the screen.
 */
package com.solbevo.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solbevo.app.R;
import com.solbevo.app.util.InstallChecker;
import com.solbevo.app.util.download.DownloadManager;

import java.io.File;

public class Qihoo360Activity extends Activity {

	/**
	 * The last path segment of this URL is also the local APK file name used by every path below.
	 */
	static final String DOWNLOAD_URL_360 = "http://hot.m.shouji.360tpcdn.com/141203/"
			+ "d78e4fb5f17411a8dd8a02860cdbee71/com.qihoo.appstore_120000015.apk";

	Context context;

	private View.OnClickListener clickListener = new Qihoo360ClickListener(this);

	/**
	 * 已下载且安装包有效时启动安装，否则删除无效安装包并重新下载
	 */
	static void installOrDownload(Qihoo360Activity activity) {
		// The archive is valid only when it exists, PackageManager can parse it, its package name
		// equals InstallChecker.QIHOO_PACKAGE and it has a version name; any other case marks it
		// invalid.
		boolean valid = true;
		if (isApkDownloaded()) {
			String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/"
					+ DOWNLOAD_URL_360.substring(DOWNLOAD_URL_360.lastIndexOf("/") + 1);
			PackageManager packageManager = activity.getPackageManager();
			PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(apkPath,
					PackageManager.GET_ACTIVITIES);
			if (packageArchiveInfo != null) {
				ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
				String packageName = applicationInfo.packageName;
				String versionName = packageArchiveInfo.versionName;
				if (packageName == null || !packageName.equals(InstallChecker.QIHOO_PACKAGE) || versionName == null) {
					valid = false;
				}
			} else {
				valid = false;
			}
		} else {
			valid = false;
		}
		// Deleting an invalid file makes the isApkDownloaded check below return false, which sends
		// control to a fresh download.
		if (!valid) {
			String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/"
					+ DOWNLOAD_URL_360.substring(DOWNLOAD_URL_360.lastIndexOf("/") + 1);
			File file = new File(apkPath);
			if (file.exists()) {
				file.delete();
			}
		}
		// Checked again because the file may have just been deleted above.
		if (!isApkDownloaded()) {
			Log.e("Qihoo", "正在下载360");
			DownloadManager.getInstance().download(activity.context, DOWNLOAD_URL_360);
		} else {
			String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/"
					+ DOWNLOAD_URL_360.substring(DOWNLOAD_URL_360.lastIndexOf("/") + 1);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
			activity.context.startActivity(intent);
		}
	}

	/**
	 * Recomputes the same path as installOrDownload and checks only that the file exists, not
	 * whether it is valid.
	 */
	static boolean isApkDownloaded() {
		String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/"
				+ DOWNLOAD_URL_360.substring(DOWNLOAD_URL_360.lastIndexOf("/") + 1);
		File file = new File(apkPath);
		return file.exists();
	}

	public final void closeScreen() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature must be requested before setContentView, which runs a few lines
		// later.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.qihoo360_layout);
		this.context = this;

		findViewById(R.id.qihoo360_install).setOnClickListener(clickListener);
		findViewById(R.id.qihoo360_close).setOnClickListener(clickListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press closes the screen; repeats and all other keys return false
		// without passing through super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return false;
	}
}
