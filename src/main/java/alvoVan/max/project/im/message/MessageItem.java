/*
 * Serializable holder for one message: text and URL fields, a numeric kind and level, a send time,
 * read and sticky flags, and an ordered list of actions. Sorting a list of items orders them by
 * send time, latest first, and the preview is drawn from the action list.
 */
package alvoVan.max.project.im.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public final class MessageItem
	implements Serializable, Comparable
{
	public static final String [] DEFAULT_TITLES = {"最新优惠", "好友动态", "离线消息", "未接来电", "掌上新闻", "精品推荐", "温馨提示"};
	public static final String [] DEFAULT_LABELS = {"最新优惠", "好友的动态消息", "离线消息", "未接来电", "新闻", "广告", "一般提示信息"};
	private String key;
	private String title;
	private String subject;
	private String tag;
	private String text;
	private String imageUrl;
	private String linkUrl;
	private String actionUrl;
	private String summary;
	private String hint;
	/**
	 * Unlike the other text fields, which stay null until set, these start empty; history has no
	 * setter and changes only through appendHistory.
	 */
	private String extraOne = "";
	private String extraTwo = "";
	private String history = "";
	private ArrayList<MessageAction> actions;
	/**
	 * parseKind sets 1 to 6; the value stays 0 if parseKind never matched.
	 */
	private int kind;
	private int level;
	private Date sendTime;
	private boolean sticky;
	private boolean read = false;

	/**
	 * The action list starts empty, so addAction and getPreview never meet a null list.
	 */
	public MessageItem() {
		this.sticky = false;
		this.actions = new ArrayList();
	}

	public final String getTag() {
		return this.tag;
	}

	public final String getKey() {
		return this.key;
	}

	public final int getKind() {
		return this.kind;
	}

	public final String getSubject() {
		return this.subject;
	}

	public final int getLevel() {
		return this.level;
	}

	public final void setLevel(int newLevel) {
		this.level = newLevel;
	}

	public final String getTitle() {
		return this.title;
	}

	public final Date getSendTime() {
		return this.sendTime;
	}

	public final boolean isSticky() {
		return this.sticky;
	}

	public final String getImageUrl() {
		return this.imageUrl;
	}

	public final String getLinkUrl() {
		return this.linkUrl;
	}

	public final String getActionUrl() {
		return this.actionUrl;
	}

	// Text of the first plain text action, or null if there is none
	public final String getPreview() {
		// Walks the actions in insertion order and stops at the first match; an empty list or no
		// match gives null. The "" concatenation turns a null text into the string "null".
		for (MessageAction action : this.actions) {
			if (!(action instanceof LinkAction) && !(action instanceof ImageAction) && action instanceof TextAction) {
				return "" + ((TextAction) action).getText();
			}
		}

		return null;
	}

	public final String getSummary() {
		return this.summary;
	}

	public final String getHint() {
		return this.hint;
	}

	public final String getExtraOne() {
		return this.extraOne;
	}

	public final String getExtraTwo() {
		return this.extraTwo;
	}

	public final String getHistory() {
		return this.history;
	}

	public final String getText() {
		return this.text;
	}

	public final void setTag(String t) {
		this.tag = t;
	}

	public final void setKey(String k) {
		this.key = k;
	}

	/**
	 * Matching ignores case, so "Alert" and "ALERT" both give 3; an unknown or null name leaves
	 * kind as it was.
	 */
	public final void parseKind(String k) {
		if ("show".equalsIgnoreCase(k))
			this.kind = 1;
		else if ("notice".equalsIgnoreCase(k))
			this.kind = 2;
		else if ("alert".equalsIgnoreCase(k))
			this.kind = 3;
		else if ("add_friend".equalsIgnoreCase(k))
			this.kind = 4;
		else if ("del_friend".equalsIgnoreCase(k))
			this.kind = 5;
		else if ("friend_hint".equalsIgnoreCase(k)) {
			this.kind = 6;
		}
	}

	public final void setSubject(String s) {
		this.subject = s;
	}

	public final void setTitle(String t) {
		this.title = t;
	}

	public final void setSendTime(Date t) {
		this.sendTime = t;
	}

	public final void setText(String t) {
		this.text = t;
	}

	public final void setSummary(String t) {
		this.summary = t;
	}

	public final void setHint(String t) {
		this.hint = t;
	}

	public final void setImageUrl(String URL) {
		this.imageUrl = URL;
	}

	public final void setLinkUrl(String URL) {
		this.linkUrl = URL;
	}

	public final void setActionUrl(String URL) {
		this.actionUrl = URL;
	}

	public final void setExtraOne(String t) {
		this.extraOne = t;
	}

	public final void setExtraTwo(String t) {
		this.extraTwo = t;
	}

	/**
	 * Each call adds a separator first, so on a new item appending "a" then "b" gives ";a;b".
	 */
	public final void appendHistory(String t) {
		this.history = (this.history + ";" + t);
	}

	public final void addAction(MessageAction action) {
		this.actions.add(action);
	}

	public final ArrayList<MessageAction> getActions() {
		return this.actions;
	}

	public final void addText(String text) {
		TextAction t = new TextAction();
		t.setText(text);
		addAction(t);
	}

	public final boolean isRead() {
		return this.read;
	}

	public final void markRead() {
		this.read = true;
	}

	// Newest messages first
	@Override
	public final int compareTo(Object another) {
		// another must be a MessageItem and both send times must be non-null, or the cast or the
		// date calls throw.
		MessageItem item = (MessageItem)another;
		int ret = 0;

		// A later time gives -1, an earlier one 1, an equal one 0; 10:00 against 09:00 gives -1,
		// so 10:00 sorts ahead.
		if (this.sendTime.after(item.sendTime))
			return -1;

		if (this.sendTime.before(item.sendTime)) {
			ret = 1;
		}

		return ret;
	}
}
