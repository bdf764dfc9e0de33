/*
 * Serializable contact record with public fields. phones starts as an empty list, so loops over
 * it, like those in ContactUtil and ContactBackupTask, need no null check unless it is replaced.
 */
package com.solbevo.app.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人：本机通讯录或好友
 */
public class Contact implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	public String userId;
	public String account;
	public String name;
	public int level;
	public String iconUrl;
	public List<String> phones = new ArrayList<String>();
	/** 姓名拼音，每字一项，首字母大写 */
	public String[] pinyinInitials;
	/** 拼音对应的T9数字 */
	public String[] t9Digits;
	/** 索引字母，数字或空名为"#" */
	public String firstLetter;
}
