/*
 * Binds T9 search results to list rows. Each row shows the name, the number with its matched
 * digits coloured, and the number's location, and gets listeners for its call and SMS buttons.
 * Rows are recycled through a ViewHolder kept as the view's tag. The location comes from
 * MaxApplication when it is already known. Otherwise LocationLoader is asked for it, with a
 * LocationViewCallback, and the location view is tagged with the number plus "area".
 */
package com.solbevo.app.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevo.app.R;

import alvoVan.max.project.im.MaxApplication;

import java.util.ArrayList;

public final class SearchAdapter extends ArrayAdapter<SearchItem> {

	final T9Searcher searcher;
    /**
     * The same list handed to ArrayAdapter, so getView reads it directly by position.
     */
    private ArrayList<SearchItem> items;
    ListView listView;

    public SearchAdapter(T9Searcher s, Context context, ArrayList<SearchItem> result, ListView l) {
        super(context, 0, result);
        this.searcher = s;
        this.items = result;
        listView = l;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
    	
    	String highlightColor = "#AA7E57";
    	
        final ViewHolder vh;
        View v = convertView;
        // Inflates and looks up the child views only when there is no recycled row; a recycled row
        // reuses its holder.
        if (v == null) {
            vh = new ViewHolder(this);
            LayoutInflater vi = LayoutInflater.from(this.searcher.appContext);
            v = vi.inflate(R.layout.callpanel_item_layout, null);
            vh.nameView = (TextView) v.findViewById(R.id.search_item_name);
            vh.numberView = (TextView) v.findViewById(R.id.search_item_number);
            vh.locationView = (TextView) v.findViewById(R.id.search_item_location);
            vh.callLayout = (LinearLayout) v.findViewById(R.id.search_item_call);
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }

        final SearchItem i = items.get(position);
        StringBuffer sb = new StringBuffer();
        if (i.nameKeys != null) {
            for (int j = 0; j < i.nameKeys.length; j++) {
                sb.append(i.nameKeys[j]);
            }
        }

        vh.nameView.setText(i.name, TextView.BufferType.SPANNABLE);
        vh.numberView.setText(i.number, TextView.BufferType.SPANNABLE);
        // A value of -1 means the number did not match. Otherwise the span runs from the match
        // start for the length of lastQuery: number 13812345678 with query 123 gives start 3 and
        // colours characters 3 to 5. This relies on lastQuery still being the query that set
        // numberMatchStart.
        if (i.numberMatchStart != -1) {
            Spannable sp = (Spannable) vh.numberView.getText();
            sp.setSpan(new ForegroundColorSpan(Color.parseColor(highlightColor)),
                    i.numberMatchStart, i.numberMatchStart + this.searcher.lastQuery.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            vh.numberView.setText(sp);
        }
        // Cleared first because a recycled row may still show the previous item's location.
        vh.locationView.setText("");
        // The number is formatted with PhoneFormatter before the lookup, while the LocationLoader
        // call below gets the raw number.
        String area = MaxApplication.getInstance().getLocation(
                PhoneFormatter.format(i.number));
        if (area == null) {
            vh.locationView.setTag(i.number + "area");
            LocationLoader.getInstance().load(this.searcher.appContext, i.number, position,
                    new LocationViewCallback(this));
        } else {
        	vh.locationView.setText(area);
        }
        // New listeners are set on every bind, so a recycled row acts on its current position.
        vh.callLayout.setOnClickListener(new DialClickListener(SearchAdapter.this, position));
        v.findViewById(R.id.search_item_sms).setOnClickListener(new MessageClickListener(this, position));
        return v;
    }
}
