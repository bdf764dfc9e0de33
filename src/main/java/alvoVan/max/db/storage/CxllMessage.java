/*
 * Plain holder for one HBCXLL row, filled by CxllRecordDao: time comes from the date column and
 * content from the content column.
 */
package alvoVan.max.db.storage;

/**
 * 一条运营商查询回复（HBCXLL 表的一行）
 */
public class CxllMessage {

	private String time;
	private String content;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
