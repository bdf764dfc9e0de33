package com.solbevo.app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;

import com.solbevo.app.util.LogUtil;

import alvoVan.max.project.im.MaxApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DrawableManager
{
	private static DrawableManager instance;
	private static long cacheSize;
	private static final int CACHE_SIZE_MAX = 524288;
	private static ArrayList<String> cacheKeys;
	static Map<String, CacheEntry> cache;

	private DrawableManager()
	{
		cacheSize = 0L;
		cacheKeys = new ArrayList<String>();
		// 界面线程和加载线程都会读取缓存
		cache = Collections.synchronizedMap(new HashMap<String, CacheEntry>());
	}

	public static Drawable getCachedDrawable(String url)
	{
		CacheEntry cacheEntry = (cache != null) ? cache.get(url) : null;
		if (cacheEntry != null)
		{
			Drawable drawable = cacheEntry.drawable;
			LogUtil.info("当前图片缓存大小:" + cacheSize + ",url:" + url);
			return drawable;
		}
		return null;
	}

	public static DrawableManager getInstance()
	{
		if (instance == null)
			instance = new DrawableManager();
		return instance;
	}

	private static synchronized void putCache(String imageUrl, long imageSize, Drawable drawable)
	{
		if (hasRoomFor(imageSize)) // 缓存还有空间
		{
			CacheEntry cacheEntry = new CacheEntry();
			cacheEntry.size = imageSize;
			cacheEntry.drawable = drawable;
			cacheSize += imageSize;
			CacheEntry oldEntry = cache.put(imageUrl, cacheEntry);
			if (oldEntry != null) // 同一URL再次放入时替换了旧条目，减去旧条目的大小
				cacheSize -= oldEntry.size;
			// 加对应的URL，方便移除时使用
			if (!cacheKeys.contains(imageUrl)) 
			{
				cacheKeys.add(imageUrl);
				LogUtil.info("DrawableManager", "the cache image number is " + cacheKeys.size());
			}
		}
		else // 缓存空间不足
		{
			if (imageSize <= CACHE_SIZE_MAX)
			{
				LogUtil.info("DrawableManager", "the cache is full, then remove the image of not used");
				if (cache.size()>0 ){
					cacheSize -= cache.get(cacheKeys.get(0)).size;
					cache.remove(cacheKeys.get(0));
					cacheKeys.remove(0);	
					putCache(imageUrl, imageSize, drawable);
				}
			}
			else
			{
				// 大于最大缓存空间 不进行保存
				LogUtil.info("DrawableManager", "this image size is  bigger than max cache, so don't save to cache");
			}
		}
	}

	private static synchronized boolean hasRoomFor(long imageSize)
	{
		return imageSize + cacheSize <= CACHE_SIZE_MAX;
	}

	private static synchronized byte[] readAll(InputStream inputStream) throws IOException
	{
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		while (true)
		{
			int readCount = inputStream.read(buffer, 0, 1024);
			if (readCount == -1)
				break;
			byteArrayOutputStream.write(buffer, 0, readCount);
			byteArrayOutputStream.flush();
		}
		return byteArrayOutputStream.toByteArray();
	}

	public static synchronized Drawable loadImage(String url)
	{
		LogUtil.error("nimeo url===", url);

		String fileName = url.substring(1 + url.lastIndexOf("/"));
		String cacheDirectoryPath;
		if (isSdCardMounted())
			cacheDirectoryPath = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append("/handbb/images").toString();
		else
			cacheDirectoryPath = MaxApplication.getInstance().getCacheDir() + "/images";
		File cacheDir = new File(cacheDirectoryPath);
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		File imageFile = new File(cacheDirectoryPath, fileName);
		// 本地没有文件或文件为空时从网络下载
		if (!imageFile.exists() || imageFile.length() == 0L)
		{
			LogUtil.info("DrawableManager", "this image without the local file, then starting download from the");
			try
			{
				if (imageFile.exists())
					imageFile.delete();
				imageFile.createNewFile();
				try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
						InputStream urlStream = new URL(url).openStream())
				{
					byte[] imageBytes = readAll(urlStream);
					fileOutputStream.write(imageBytes);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		try
		{
			if (imageFile.length() > 0L)
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inPurgeable = true;
				options.inInputShareable = true;
				Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
				Drawable drawable = new BitmapDrawable(bitmap);
				putCache(url, imageFile.length(), drawable);
				return drawable;
			}
		}
		catch (OutOfMemoryError outOfMemoryError)
		{
			outOfMemoryError.printStackTrace();
			return null;
		}
		catch (NullPointerException nullPointerException)
		{
			nullPointerException.printStackTrace();
			return null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	static synchronized boolean isSdCardMounted()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public final void saveFileToCache(File sourceFile, String fileName)
	{
		FileCopyThread fileCopyThread = new FileCopyThread(this, fileName, sourceFile);
		fileCopyThread.start();
	}

	public final void loadAsync(Object target, final String url, ImageCallback imageCallback)
	{
		Handler callbackHandler = new CallbackHandler(this, imageCallback, target, url);

		// 开始加载图片的线程
		ImageLoadThread imageLoadThread = new ImageLoadThread(this, url, callbackHandler);
		imageLoadThread.start();
	}

	private final HashMap<String, String> avatarUrls = new HashMap<String, String>();

	/** 记下用户上传后的头像地址 */
	public final synchronized void putAvatar(String userId, String url)
	{
		avatarUrls.put(userId, url);
	}
}
