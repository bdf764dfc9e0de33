/*
 * Grid adapter that shows each Smiley's image in a square ImageView.
 */
package com.solbevo.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbevo.app.util.DensityUtil;
import com.solbevo.app.util.Smiley;

import java.util.List;

/**
 * 表情选择网格，每格一个表情图
 */
public final class SmileyAdapter extends BaseAdapter {

	private final Context context;
	private final List<Smiley> smileys;

	public SmileyAdapter(Context context, List<Smiley> smileys) {
		this.context = context;
		this.smileys = smileys;
	}

	@Override
	public int getCount() {
		return smileys.size();
	}

	@Override
	public Object getItem(int position) {
		return smileys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every view this adapter creates is an ImageView.
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = new ImageView(context);
			// Each cell is 36 dp square, converted to pixels by DensityUtil; recycled views keep
			// the size set when they were created.
			int size = DensityUtil.dp2px(context, 36);
			view.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		view.setImageResource(smileys.get(position).getResId());
		return view;
	}
}
