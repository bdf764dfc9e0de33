/*
 * Mutable row object for the HBSMS table that holds both text messages and app messages, which
 * msgType tells apart. Most columns are kept as the strings that were stored. An app message
 * reuses the type, person, subject and field1 columns to carry the fields of a MessageItem.
 */
package alvoVan.max.db.model;

import alvoVan.max.project.im.message.MessageItem;

/**
 * 一条短信或应用消息（HBSMS 表的一行）
 */
public class SmsRecord {

	private long id;
	private String threadId;
	private String address;
	private String person;
	private String date;
	private String protocol;
	/**
	 * Kept as a string like the other status-like columns, so callers compare text rather than
	 * numbers.
	 */
	private String read;
	private String status;
	private String type;
	private String replyPathPresent;
	private String subject;
	private String body;
	private String serviceCenter;
	private String msgType;
	private String field1;
	/**
	 * id and level are the only numeric fields; level is 0 when it was never set.
	 */
	private int level;
	private String displayName;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getThreadId() {
		return threadId;
	}

	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getReplyPathPresent() {
		return replyPathPresent;
	}

	public void setReplyPathPresent(String replyPathPresent) {
		this.replyPathPresent = replyPathPresent;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getServiceCenter() {
		return serviceCenter;
	}

	public void setServiceCenter(String serviceCenter) {
		this.serviceCenter = serviceCenter;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getField1() {
		return field1;
	}

	public void setField1(String field1) {
		this.field1 = field1;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/** 应用消息（msg_type 为 "msg"）在消息页打开为推送对话框 */
	public boolean isPushMessage() {
		// The constant comes first in the comparison, so a null msgType just yields false.
		return "msg".equals(msgType);
	}

	/** 应用消息的内容，列的对应与 SmsRecordDao.insertImMessage 相同 */
	public MessageItem getPushPacket() {
		// A new MessageItem is built on every call, so edits to it never flow back into this
		// record.
		MessageItem item = new MessageItem();
		// For example, type "a", person "b", subject "c" and field1 "d" give key "a", text "b",
		// summary "c" and link "d".
		item.setKey(type);
		item.setText(person);
		item.setSummary(subject);
		item.setLinkUrl(field1);
		return item;
	}
}
