/*
 * Wraps android.util.Log with a default "max" tag. It also writes text files under the app's
 * files/log directory: saveLog replaces a file's content, and writeLog appends a timestamped line
 * to max.log.
 */
package com.solbevo.app.util;

import android.util.Log;

import alvoVan.max.project.im.MaxApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具
 */
public final class LogUtil {

	private static final String TAG = "max";
	private static final String LOG_FILE = "max.log";

	public static void debug(String msg) {
		debug(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		// String.valueOf turns a null message into the text "null" before it reaches Log.
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String msg) {
		info(TAG, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void warn(String msg) {
		warn(TAG, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/**
	 * 按行输出较长的报文
	 */
	public static void logBody(String tag, String body) {
		if (body == null) {
			return;
		}
		// Logging line by line keeps multi-line bodies readable and each entry shorter for logcat.
		for (String line : body.split("\n")) {
			debug(tag, line);
		}
	}

	/** 日志文件名中的日期 */
	public static String getDateStamp() {
		// A new SimpleDateFormat on each call avoids sharing that non-thread-safe class between
		// threads.
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	/** 日志行前的时间 */
	public static String getTimestamp() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/**
	 * 把内容写入日志目录下的文件
	 */
	public static void saveLog(String fileName, StringBuffer content) {
		write(fileName, content.toString(), false);
	}

	/**
	 * 追加一行到日志文件
	 */
	public static void writeLog(String msg) {
		write(LOG_FILE, getTimestamp() + " " + msg + "\n", true);
	}

	private static void write(String fileName, String text, boolean append) {
		MaxApplication app = MaxApplication.getInstance();
		// Without the application instance there is no files directory, so the text is dropped.
		if (app == null) {
			return;
		}
		File dir = new File(app.getFilesDir(), "log");
		dir.mkdirs();
		// try-with-resources closes the writer even when writing fails; write errors go to logcat,
		// not to the caller.
		try (FileWriter writer = new FileWriter(new File(dir, fileName), append)) {
			writer.write(text);
		} catch (IOException e) {
			error(TAG, e.toString());
		}
	}
}
