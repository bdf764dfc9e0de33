package com.solbevo.app.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.solbevo.app.bean.ImageInfo;
import com.solbevo.app.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 闪屏管理器
 * 
 */
public final class FirstImageManager {
	Context context;
	private static FirstImageManager instance;
	private FirstImageManager(Context context) {
		this.context = context;
	}
	/**
	 * 把源文件复制到目标文件
	 */
	static void copyFile(File srcFile, File dstFile) {
		if (srcFile.exists() && srcFile.isFile() && srcFile.canRead()
				&& dstFile.getParentFile().exists()) {
			if (dstFile.exists())
				dstFile.delete();
			try (FileInputStream fileInputStream = new FileInputStream(srcFile);
					FileOutputStream fileOutputStream = new FileOutputStream(dstFile)) {
				byte buffer[] = new byte[1024];
				int bytes;
				while ((bytes = fileInputStream.read(buffer)) > 0) {
					fileOutputStream.write(buffer, 0, bytes);
				}
			} catch (Exception e) {
				LogUtil.error("FirstImageManager", e.getMessage());
			}
		}
	}
	/**
	 * 从指定url下载到本地文件
	 */
	static void downloadFile(String filePath, String url) throws IOException {
		LogUtil.info("FirstImageManager", "starting for downloading");
		File file = new File(filePath);
		file.createNewFile();
		try (FileOutputStream fileOutputStream = new FileOutputStream(file);
				InputStream inputStream = new URL(url).openStream()) {
			fileOutputStream.write(readStream(inputStream));
		}
		LogUtil.info("FirstImageManager", "ending for downloading");
	}
	private static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true)
        {
            int readCount = inputStream.read(buffer , 0, buffer.length);
            if (readCount == -1)
                break;
            byteArrayOutputStream.write(buffer, 0, readCount);
            byteArrayOutputStream.flush();
        }
        return byteArrayOutputStream.toByteArray();
    }
	public static FirstImageManager getInstance(Context context) {
		if (instance == null) {
			instance = new FirstImageManager(context);
		}
		return instance;
	}
	/**
	 * 获取闪屏图片
	 */
	public Drawable getFirstImage() {
		Drawable drawable = null;
		try {
			// SharedPreferences对象，用来得到存储在SharedPreferences文件中的值 
			SharedPreferences sharePreferences = context.getSharedPreferences("shared_first_image_config", Context.MODE_PRIVATE);
			String bufferStr = sharePreferences.getString("first_image_name", "");
			String[] imageArray = bufferStr.split("##&##");
			long currentTime = System.currentTimeMillis();
			SimpleDateFormat simpleDateFormat         = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
			LogUtil.debug(simpleDateFormat.format(new Date(currentTime)) + "");
			String middleFilePath = null;
			boolean isHasLastImage = false;
			for (int i = 0; i < imageArray.length; i++) {
				long dateStart = sharePreferences.getLong(imageArray[i] + "start_district", -1);
				long dateEnd = sharePreferences.getLong(imageArray[i] + "end_district", -1);
				String timeStart = i + "" + simpleDateFormat.format(new Date(dateStart));
				String timeEnd = i + "" + simpleDateFormat.format(new Date(dateEnd));
				if ((currentTime >= dateStart) && currentTime < dateEnd) {
					if (middleFilePath == null) {//正常查找闪屏图片规则
						middleFilePath = context.getFilesDir().getAbsolutePath() +
										 "/" + imageArray[i];
						LogUtil.debug(timeStart + "\n" + timeEnd + "" + middleFilePath);
					} else {
						//当起始时间循环到下一个时，原来已经找到的最终闪屏图片应该以循环所在图片的结束时间与上一个循环图片的结束时间大小作为确定的。
						if (i > 0 && (isHasLastImage == true)) { 
							//上一个图片结束时间
							long previousEndDate = sharePreferences.getLong(imageArray[i - 1] + "end_district", -1);
							if (dateEnd < previousEndDate) {
								 middleFilePath = context.getFilesDir().getAbsolutePath() +
												 "/" + imageArray[i];
								LogUtil.debug(timeStart + "\n" + timeEnd + "" + middleFilePath);
							}
						}
					}
					isHasLastImage = true;
				} else {
					isHasLastImage= false;
					continue;
				}
			}
			if (middleFilePath != null) {
				LogUtil.debug("最终的闪屏路径" + middleFilePath);
				drawable = Drawable.createFromPath(middleFilePath);
				LogUtil.info("FirstImageManager", "get first image succeed");
			}
		} catch (Exception e) {
			LogUtil.error("FirstImageManager", "get first image fail" + ", and the reason is "
						+ "---> " + e.getMessage());
		}
		return drawable;
	}
	public void saveFirstImages(List<ImageInfo> imageList) {
		if ((imageList == null) || (imageList.size() <= 0)) {
			return;
		}
		// 开启下载闪屏图片的新线程
		FirstImageSaveThread saveThread = new FirstImageSaveThread(this, imageList);
		saveThread.start();
	}
}
