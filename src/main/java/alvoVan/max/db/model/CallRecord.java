/*
 * Serializable value object for one call-log entry. It only stores what callers set and derives
 * nothing, so whoever fills it must keep paired fields consistent, such as time with date and
 * duration with durationText.
 */
package alvoVan.max.db.model;

import java.io.Serializable;

/**
 * 一条通话记录：type 1 为系统通话记录，2 为本应用的记录
 */
public class CallRecord implements Serializable {

	/**
	 * Keep this value fixed; if it changes, existing serialized records of this class can no
	 * longer be deserialized.
	 */
	private static final long serialVersionUID = 1L;

	private int type;
	private long id;
	private String name;
	/**
	 * rawPhone and phone are independent fields; setting one never updates the other.
	 */
	private String rawPhone;
	private String phone;
	private String address;
	private String date;
	private String relativeTime;
	private long time;
	/**
	 * Stored as a plain int with no range check.
	 */
	private int status;
	private long duration;
	private String durationText;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRawPhone() {
		return rawPhone;
	}

	public void setRawPhone(String rawPhone) {
		this.rawPhone = rawPhone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getRelativeTime() {
		return relativeTime;
	}

	public void setRelativeTime(String relativeTime) {
		this.relativeTime = relativeTime;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getDurationText() {
		return durationText;
	}

	public void setDurationText(String durationText) {
		this.durationText = durationText;
	}
}
