/*
 * Supplies the rows of the address book list. It reads and writes the activity's contacts list
 * directly instead of keeping its own copy, so setData and ContactFilter change what every other
 * method sees. Each row shows the first phone number, the name with the first occurrence of the
 * search keyword colored, an avatar, and in multi-select mode a checkbox that reflects
 * activity.selectedContacts. getFilter creates one ContactFilter lazily and reuses it, so its copy
 * of the full list persists across searches.
 */
package com.solbevo.app.ui.activity;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.util.AvatarLoader;
import com.solbevo.app.util.Contact;

import java.util.List;

public final class ContactListAdapter extends BaseAdapter implements Filterable {
	
	final AddressBookApp activity;
	
	public ContactListAdapter(AddressBookApp activity) {
		this.activity = activity;
	}
	
	private ContactFilter filter;
	/**
	 * Holds the holder from the most recent getView call; it works as a scratch variable, not as
	 * per-row state.
	 */
	private ContactViewHolder holder;
	private String filterText;

	@Override
	public final int getCount() {
		return activity.contacts.size();
	}

	@Override
	public final Filter getFilter() {
		if (filter == null) {
			filter = new ContactFilter(this);
		}

		return filter;
	}

	@Override
	public final Object getItem(int position) {
		return activity.contacts.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * 判断该联系人是否在已选中列表中。
	 * 
	 * @param id
	 *            联系人编号。
	 * @return 是否已选中。
	 */
	public boolean isSelected(int id) {
		return activity.selectedContacts.containsKey(id);
	}

	/**
	 * 在联系人列表中查找索引关键字匹配的联系人的下标，找不到时返回-1。
	 * 
	 * @param name
	 *            索引关键字。
	 */
	public final int findPosition(String name) {
		// Scans linearly and returns the index of the first contact whose firstLetter equals name
		// ignoring case, which is the first row of that letter; a null list or no match gives -1.
		if (activity.contacts != null) {
			for (int i = 0; i < activity.contacts.size(); i++) {
				Contact contact = activity.contacts.get(i);
				if (contact.firstLetter != null) {
					if (contact.firstLetter.equalsIgnoreCase(name)) {
						return i;
					}
				}
			}
		}

		return -1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views cached in a ContactViewHolder tag only when the list
		// offers no recycled view to reuse.
		if (convertView == null) {
			holder = new ContactViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.address_book_item, null);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.contact_avatar);
			holder.matchView = (TextView) convertView.findViewById(R.id.contact_match);
			holder.nameView = (TextView) convertView.findViewById(R.id.contact_name);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			
			holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		Contact contact = activity.contacts.get(position);

		// In single-select mode the checkbox visibility is left as the layout declares it.
		if (activity.multiSelect) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setBackgroundResource(isSelected(contact.id) ? R.drawable.register_sel : R.drawable.register_normal);
			activity.refreshSelection();
		}
		
		filterText = contact.name;
		
		if (contact != null) {
			// Every contact needs at least one phone number here, because get(0) throws on an
			// empty list.
			holder.nameView.setText(contact.phones.get(0));

			// 高亮姓名中与搜索关键字匹配的部分
			if (activity.searchKeyword != null && !"".equals(activity.searchKeyword)) {
				TextView matchView = holder.matchView;
				String text = filterText;
				// This match is case-sensitive, unlike the filter, so a contact found only through
				// lowercasing, pinyin or its number shows the plain name.
				if (text != null && text.contains(activity.searchKeyword)) {
					int color = Color.parseColor("#015FA6");
					int start = text.indexOf(activity.searchKeyword);
					// Example: for the name "Zhang San" and the keyword "San", start is 6 and end
					// is 9, so the last three characters are colored.
					int end = text.indexOf(activity.searchKeyword) + activity.searchKeyword.length();
					SpannableStringBuilder builder = new SpannableStringBuilder(text);
					builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					matchView.setText(builder);
				} else {
					matchView.setText(text);
				}
			} else {
				holder.matchView.setText(filterText);
			}
						
			AvatarLoader.getInstance(activity).loadAvatar(holder.avatarView, contact, activity.avatarOptions);
		}
		
		// The tag and click listener are reset on every bind so that a recycled row points at its
		// new contact.
		holder.itemLayout.setTag(contact);
		holder.itemLayout.setOnClickListener(new ContactItemClickListener(this, contact));

		return convertView;
	}

	public final void setData(List<Contact> list) {
		activity.contacts = list;
	}
}
