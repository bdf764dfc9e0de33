/*
 * Loads the SMS records whose address column equals chatId and turns each one into a map keyed by
 * the KEY_ constants. The record's field1, service center and person columns are reused to carry
 * type, source and name.
 */
package com.solbevo.app.util;

import android.content.Context;

import alvoVan.max.db.config.SmsRecordDao;
import alvoVan.max.db.model.SmsRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一个聊天的记录：ChatActivity.saveChatMessage 存进 HBSMS 的行，按时间先后，每行一个以 KEY_* 为键的表
 */
public final class MessageStore {

	public static final String KEY_ID = "id";
	/** "1" 收到的，其他为发出的 */
	public static final String KEY_TYPE = "type";
	public static final String KEY_DATE = "date";
	public static final String KEY_CONTENT = "content";
	/** 文字为 ChatActivity.freeSmsSender，语音为 voiceSmsSender 加文件路径 */
	public static final String KEY_SOURCE = "source";
	public static final String KEY_NAME = "name";

	public List<HashMap<String, Object>> loadMessages(Context context, String chatId) {
		List<HashMap<String, Object>> messages = new ArrayList<HashMap<String, Object>>();
		for (SmsRecord record : SmsRecordDao.getSmsByColumns(new String[] { "address" }, new String[] { chatId })) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The id is stored as a String; the other values keep whatever types the record
			// getters return.
			map.put(KEY_ID, String.valueOf(record.getId()));
			map.put(KEY_TYPE, record.getField1());
			map.put(KEY_DATE, record.getDate());
			map.put(KEY_CONTENT, record.getBody());
			map.put(KEY_SOURCE, record.getServiceCenter());
			map.put(KEY_NAME, record.getPerson());
			messages.add(map);
		}
		return messages;
	}
}
