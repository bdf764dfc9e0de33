package com.solbevo.app.image;

import android.content.Context;
import android.content.SharedPreferences;

import com.solbevo.app.bean.ImageInfo;
import com.solbevo.app.util.LogUtil;

import java.io.File;
import java.util.List;

/**
 * 闪屏保存，下载闪屏到内部存储区域
 */
class FirstImageSaveThread extends Thread {
	final FirstImageManager owner;
	FirstImageSaveThread(FirstImageManager firstImageManager, List<ImageInfo> imageList) {
		owner = firstImageManager;
		this.imageList = imageList;
	}
	private final List<ImageInfo> imageList;
	@Override
	public void run() {
		//新下载的闪屏图片存入到内部存储区域，再从文件中读取
		SharedPreferences sharePreferences = owner.context.getSharedPreferences("shared_first_image_config",
																Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePreferences.edit();
		StringBuffer bfFileName = new StringBuffer();
		for (int i = 0; i < imageList.size(); i++) {
			ImageInfo imageInfo = imageList.get(i);
			if (imageInfo.imageUrl.equals("")) {
				continue;
			}
			String newFileName = imageInfo.imageUrl.substring(1 + imageInfo.imageUrl.lastIndexOf("/"));
			File newFile = new File(owner.context.getFilesDir().getAbsolutePath() + "/" + newFileName);
			if (bfFileName.length() == 0) {
				bfFileName.append(newFileName);
			} else {
				bfFileName.append("##&##" + newFileName);
			}
			if ((!newFile.exists()) || (imageInfo.startTime != sharePreferences.getLong(newFileName + "start_district", -1))
					|| (imageInfo.endTime != sharePreferences.getLong(newFileName + "end_district", -1))) {
				String tempPath = owner.context.getCacheDir().getAbsolutePath() + "/temp.jpg";
				//本地存取新闪屏
				try {
					// 从指定url下载到临时文件
					FirstImageManager.downloadFile(tempPath, imageInfo.imageUrl);
					//得到的下载流写入到内部目录中
					FirstImageManager.copyFile(new File(tempPath),
							new File(owner.context.getFilesDir().getAbsolutePath() + "/" + newFileName));
					// 下载成功后才记下新的时间，失败时下次重新下载
					editor.putLong(newFileName + "start_district", imageInfo.startTime);
					editor.putLong(newFileName + "end_district", imageInfo.endTime);
				} catch (Exception e) {
					LogUtil.error("FirstImageManager", "download image error" + ", and the reason is "
									+ "---> " + e.getMessage());
					continue;
				}
			}
		}
		if (bfFileName.length() <= 0 || bfFileName.equals(sharePreferences.getString("first_image_name", "")))
			return;
		// 保存图片名字字符串
		editor.putString("first_image_name", bfFileName.toString());
		editor.commit();
	}
}
