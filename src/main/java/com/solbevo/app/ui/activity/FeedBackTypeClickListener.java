/*
 * Records the tapped feedback reason's index and label in the activity and highlights only that
 * reason's icon.
 */
package com.solbevo.app.ui.activity;

import android.view.View;

import com.solbevo.app.R;

/**
 * 选择反馈类型：行的tag是它的序号
 */
final class FeedBackTypeClickListener implements View.OnClickListener {

	final HBFeedBackActivity activity;

	FeedBackTypeClickListener(HBFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The tag must be an Integer index that is valid in both reasonLabels and reasonIcons.
		int index = (Integer) v.getTag();
		activity.selectedIndex = index;
		activity.selectedReason = activity.reasonLabels[index];
		// Every icon is reset, so exactly one shows as selected: tapping index 2 of 4 selects icon
		// 2 and clears 0, 1 and 3.
		for (int i = 0; i < activity.reasonIcons.length; i++) {
			activity.reasonIcons[i].setBackgroundResource(i == index ? R.drawable.btn_anniversary_setto_selected
					: R.drawable.btn_anniversary_setto_normal);
		}
	}
}
