/*
 * Helpers for taking and cropping a profile photo: checking that some app handles an intent
 * action, naming a new photo file under the handbb directory on external storage, and building the
 * crop intent.
 */
package com.solbevo.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 拍照、裁剪头像
 */
public final class CameraUtil {

	/** 有能处理该action的应用时返回true */
	public static boolean isIntentAvailable(Context context, String action) {
		return !context.getPackageManager()
				.queryIntentActivities(new Intent(action), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/** 拍照保存的文件：handbb目录下按时间命名 */
	public static File createPhotoFile() {
		File dir = new File(Environment.getExternalStorageDirectory() + "/handbb");
		dir.mkdirs();
		// Names carry the current time in milliseconds, as photo_<millis>.jpg.
		return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
	}

	/** 裁剪成正方形头像，结果写入handbb/temp.jpg，同时在"data"中返回 */
	public static Intent getCropIntent(Context context, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// Output is 160 by 160 pixels, matching the 1:1 aspect set above.
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("return-data", true);
		// Same handbb directory as createPhotoFile but always the fixed name temp.jpg, so each
		// crop overwrites the previous one.
		intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/handbb", "temp.jpg")));
		intent.putExtra("outputFormat", "JPEG");
		return intent;
	}
}
