/*
 * Searches the address book contacts for the search box on a filter worker thread and publishes
 * the matches into the activity's contact list. The first call copies activity.contacts into
 * originalItems, and every later search runs against that copy; this matters because
 * publishResults replaces activity.contacts with the filtered list. A contact matches when the
 * lowercased keyword occurs in its name, its space-joined pinyin, its pinyin initials or any of
 * its phone numbers.
 */
package com.solbevo.app.ui.activity;

import android.widget.Filter;

import com.solbevo.app.util.Contact;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ContactFilter extends Filter {

	final ContactListAdapter adapter;

	/**
	 * Filled lazily and never refreshed afterwards, so contacts added to the activity later are
	 * not searched.
	 */
	private ArrayList<Contact> originalItems = null;

	ContactFilter(ContactListAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 开始搜索匹配联系人，搜索范围包括名称、全拼、简拼和号码。
	 */
	@Override
	protected final FilterResults performFiltering(CharSequence constraint) {
		FilterResults filterResults = new FilterResults();
		if (originalItems == null)
			originalItems = new ArrayList<Contact>(adapter.activity.contacts);

		// An empty or null query restores the full copied list.
		if (constraint == null || constraint.length() == 0) {
			filterResults.values = originalItems;
			filterResults.count = originalItems.size();
			return filterResults;
		}

		// The constraint is lowercased; names and pinyin are lowercased before comparing.
		String keyword = constraint.toString().toLowerCase();

		List<Contact> items = originalItems;
		int count = items.size();
		ArrayList<Contact> filteredList = new ArrayList<Contact>(count);
		Contact contact;
		StringBuffer pinyinStr;
		StringBuffer pinyinSimpleStr;

		for (Iterator<Contact> it = items.iterator(); it.hasNext();) {
			contact = it.next();
			if (contact == null)
				continue;

			pinyinStr = new StringBuffer();
			pinyinSimpleStr = new StringBuffer();

			// 根据姓名读音产生全拼和简拼字符串
			if (contact.pinyinInitials != null) {
				for (int i = 0; i < contact.pinyinInitials.length; i++) {
					// Example: an array {"zhang", "san"} gives "zhang san " here and "zs" in the
					// initials buffer below.
					pinyinStr.append(contact.pinyinInitials[i] + " ");

					if (contact.pinyinInitials[i].length() > 0) {
						pinyinSimpleStr.append(contact.pinyinInitials[i].charAt(0));
					}
				}
			}

			// 开始匹配：名称 > 全拼 > 简拼 > 号码
			if (contact.name != null && contact.name.toLowerCase().contains(keyword)) {
				filteredList.add(contact);
			} else if (pinyinStr.length() > 0 && pinyinStr.toString().toLowerCase().contains(keyword)) {
				filteredList.add(contact);
			} else if (pinyinSimpleStr.length() > 0 && pinyinSimpleStr.toString().toLowerCase().contains(keyword)) {
				filteredList.add(contact);
			}else {
				// Phone numbers are compared against the lowercased keyword as they are; the break
				// keeps a contact from being added once per matching number.
				for(String number:contact.phones){
					if(number.contains(keyword)){
						filteredList.add(contact);
						break;
					}
				}
			}
		}

		filterResults.values = filteredList;
		filterResults.count = filteredList.size();

		return filterResults;
	}

	/**
	 * 显示搜索匹配结果。
	 */
	@Override
	protected final void publishResults(CharSequence constraint, FilterResults results) {
		if (results.values != null) {
			adapter.activity.searchKeyword = adapter.activity.searchInput.getText().toString();
			adapter.activity.contacts = (ArrayList<Contact>) results.values;
			adapter.activity.adapter.setData(adapter.activity.contacts);
			adapter.activity.adapter.notifyDataSetChanged();
		}
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
