/*
 * Each start command runs an image list request on a new thread, and the request reports back
 * through the handler. The handler saves the images only when the task succeeded and returned a
 * non-null list. START_NOT_STICKY means the system does not recreate the service after killing it,
 * and onBind returning null means the service cannot be bound.
 */
package com.solbevo.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.solbevo.app.image.FirstImageManager;

import alvoVan.max.net.ImageListTask;

/**
 * 启动时初始化数据：取启动页图片列表并缓存图片，供下次启动的闪屏使用
 */
public class InitDataService extends Service {

	/**
	 * Created with the no-argument constructor on the thread that builds the service, so
	 * handleMessage and the image save run on that thread's looper.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages whose obj is not an ImageListTask are ignored.
			if (msg.obj instanceof ImageListTask) {
				ImageListTask task = (ImageListTask) msg.obj;
				if (task.isSuccess() && task.getImages() != null) {
					FirstImageManager.getInstance(getApplicationContext()).saveFirstImages(
							task.getImages());
				}
			}
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new ImageListTask(handler)).start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
