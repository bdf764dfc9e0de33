/*
 * Frame that holds one page's view at a time, sized to fill the frame.
 */
package com.solbevo.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 主界面中显示当前页签界面的容器
 */
public class HBFrameModule extends FrameLayout {

	public HBFrameModule(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 换上页签界面的窗口 */
	public void show(View content) {
		removeAllViews();
		// A view can have only one parent, so it is detached from its old one first; addView would
		// throw otherwise.
		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
