package com.solbevo.app.image;

import com.solbevo.app.util.Contact;

import java.util.Comparator;

final class NameComparator implements Comparator<Contact> {
	NameComparator(ContactManager contactManager) {
		super();
	}

	/**
	 * 按照首字母的字符编码排序，只比较首字母
	 */
	public final int compare(Contact contact1, Contact contact2) {

		int resultValue = 0;
		if (contact1 == null || contact2 == null) {
			return resultValue;
		}

		String contactName1 = contact1.name;//获取联系人名称
		String contactName2 = contact2.name;

		boolean blank1 = contactName1 == null || contactName1.trim().length() == 0;
		boolean blank2 = contactName2 == null || contactName2.trim().length() == 0;
		if (blank1 || blank2) {
			return blank1 == blank2 ? resultValue : (blank1 ? -1 : 1);//没有名称的联系人排在最前
		}
		char initial1 = contactName1.charAt(0);//首字母处理
		char initial2 = contactName2.charAt(0);
		if (initial1 ==  initial2) {
			return resultValue;
		} else {
			if (initial1 - initial2 > 0) {
				resultValue = 1;//首字母大小比较
			} else {
				resultValue = -1;
			}
		}
		return resultValue;
	}
}
