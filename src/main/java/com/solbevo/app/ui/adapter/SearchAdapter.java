/*
 * T9 search list for the dial pad. The constructor adds the given contacts to a T9Searcher. The
 * Filter runs searcher.search on the filter's worker thread while holding a lock on the searcher,
 * and publishResults moves the hits into results, redraws and reports the count to the callback.
 * Row views come from a util SearchAdapter given the same results list; this class then sets the
 * name text size and the location line.
 */
package com.solbevo.app.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.util.SearchItem;
import com.solbevo.app.util.T9Searcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨号盘的T9搜索列表：按号码和姓名的T9字母过滤联系人，行由util.SearchAdapter画
 */
public final class SearchAdapter extends BaseAdapter implements Filterable {

	/** 每次过滤完成后告诉拨号盘结果数 */
	public interface Callback {
		void onSearchDone(int count);
	}

	private final Context context;
	private final boolean showLocation;
	private final Callback callback;
	private final int textSize;
	final T9Searcher searcher;
	/** 当前结果，也是行适配器的数据 */
	final ArrayList<SearchItem> results = new ArrayList<SearchItem>();
	/**
	 * Made lazily in getView because it needs the ListView parent, which is first known there.
	 */
	private com.solbevo.app.util.SearchAdapter rows;
	private Filter filter;

	public SearchAdapter(Context context, List<SearchItem> contacts, boolean showLocation,
			Callback callback, int textSize) {
		this.context = context;
		this.showLocation = showLocation;
		this.callback = callback;
		this.textSize = textSize;
		searcher = new T9Searcher(context);
		searcher.getContacts().addAll(contacts);
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public SearchItem getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (rows == null) {
			rows = new com.solbevo.app.util.SearchAdapter(searcher, context, results, (ListView) parent);
		}
		View v = rows.getView(position, convertView, parent);
		((TextView) v.findViewById(R.id.search_item_name)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		v.findViewById(R.id.search_item_location).setVisibility(showLocation ? View.VISIBLE : View.GONE);
		return v;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults r = new FilterResults();
					List<SearchItem> found;
					// Locking on searcher keeps two filter runs from using it at once; a null
					// constraint is searched as an empty string.
					synchronized (searcher) {
						found = searcher.search(constraint == null ? "" : constraint.toString()).getItems();
					}
					r.values = found;
					r.count = found.size();
					return r;
				}

				@Override
				@SuppressWarnings("unchecked")
				protected void publishResults(CharSequence constraint, FilterResults r) {
					// results is cleared and refilled in place rather than replaced, because the
					// row adapter was given this same list object.
					results.clear();
					results.addAll((List<SearchItem>) r.values);
					notifyDataSetChanged();
					if (callback != null) {
						callback.onSearchDone(r.count);
					}
				}
			};
		}
		return filter;
	}
}
