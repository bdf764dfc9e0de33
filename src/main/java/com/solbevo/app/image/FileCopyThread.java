package com.solbevo.app.image;

import android.os.Environment;

import com.solbevo.app.util.LogUtil;

import alvoVan.max.project.im.MaxApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

class FileCopyThread extends Thread {
	final DrawableManager manager;
	private final File sourceFile;
    private final String fileName;

    FileCopyThread(DrawableManager drawableManager, String fileName, File file) {
        this.manager = drawableManager;
        this.fileName= fileName;
        this.sourceFile = file;
    }

    @Override
    public void run() {
	    String cacheDirectoryPath =null;
	    if (DrawableManager.isSdCardMounted())
			cacheDirectoryPath = new StringBuilder(
					String.valueOf(Environment.getExternalStorageDirectory()
							.getAbsolutePath())).append(
					"/handbb/images").toString();
		else
			cacheDirectoryPath = MaxApplication.getInstance().getCacheDir()
					+ "/images";
		File cacheDir = new File(cacheDirectoryPath);
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		File imageFile = new File(cacheDirectoryPath, fileName);
		if (!imageFile.exists()) {
			LogUtil.info("DrawableManager", "this image without the local file, then starting download from the");
			try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
					FileInputStream fileInputStream = new FileInputStream(sourceFile)) {
				byte buffer[] = new byte[1024];
				int bytes;
				while((bytes = fileInputStream.read(buffer)) > 0) {
					fileOutputStream.write(buffer, 0, bytes);
				}
				imageFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
				imageFile.delete(); // 复制失败时删掉不完整的文件，下次可再复制
			}
		}
    }
}
