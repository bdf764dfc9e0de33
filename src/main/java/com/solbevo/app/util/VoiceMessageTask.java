/*
 * Moves voice-message audio over HTTP. run downloads message.getVoiceUrl() into a timestamp-named
 * .amr file in the app cache, decompressing it when the response is gzip-encoded. It then stores
 * the file path and the duration read from the file's metadata, and posts the message to the
 * handler with what 12. The static upload POSTs a recorded file to the master domain's /voice path
 * and returns the trimmed response body as the file's address. Both use copy, which streams in 4
 * KB chunks and closes its input stream.
 */
package com.solbevo.app.util;

import android.media.MediaMetadataRetriever;
import android.os.Handler;

import com.solbevo.app.bean.VoiceMessage;

import alvoVan.max.db.config.DomainConfig;
import alvoVan.max.project.im.MaxApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * 语音消息的文件：收到时下载到本地，填入文件和时长后交给界面（what 12）；发送前上传录音文件
 */
public final class VoiceMessageTask extends Thread {

	private final Handler handler;
	private final VoiceMessage message;

	public VoiceMessageTask(Handler handler, VoiceMessage message) {
		this.handler = handler;
		this.message = message;
	}

	@Override
	public void run() {
		try {
			// The millisecond timestamp keeps files from separate downloads apart.
			File file = new File(MaxApplication.getInstance().getCacheDir(), System.currentTimeMillis() + ".amr");
			HttpURLConnection conn = (HttpURLConnection) new URL(message.getVoiceUrl()).openConnection();
			OutputStream out = new FileOutputStream(file);
			InputStream in = conn.getInputStream();
			// Only a Content-Encoding of exactly "gzip" is decompressed; any other value is
			// written to the file as received.
			copy("gzip".equals(conn.getContentEncoding()) ? new GZIPInputStream(in) : in, out);
			out.close();
			// Because the path is set before the duration is read, a metadata failure still leaves
			// the message pointing at the downloaded file.
			message.setFilePath(file.getPath());
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(file.getPath());
				String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				// Missing duration metadata gives 0; the value is in milliseconds, as
				// MediaMetadataRetriever reports it.
				message.setDuration(duration == null ? 0 : Integer.parseInt(duration));
			} catch (RuntimeException e) {
				LogUtil.debug("语音时长读取失败:" + e);
			}
			retriever.release();
			handler.obtainMessage(12, message).sendToTarget();
		} catch (IOException e) {
			LogUtil.debug("语音下载失败:" + e);
		}
	}

	/**
	 * 上传录音文件，返回服务器给出的文件地址；失败时为 null
	 */
	public static String upload(String path) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(DomainConfig.TALK_MASTER_DOMAIN + "/voice").openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "audio/amr");
			InputStream in = new FileInputStream(path);
			OutputStream out = conn.getOutputStream();
			copy(in, out);
			in.close();
			out.close();
			// Any status other than 200 returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(conn.getInputStream(), body);
			// Surrounding whitespace such as a trailing newline is dropped from the returned
			// address.
			return body.toString("UTF-8").trim();
		} catch (IOException e) {
			LogUtil.debug("语音上传失败:" + e);
			return null;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[4096];
		int n;
		// The loop ends when read returns 0 or -1 (end of stream).
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
	}
}
