/*
 * Bottom tab bar of the main screen. init inflates one tab per key from the parallel KEYS, LABELS,
 * ICONS and ACTIVITIES arrays and selects the default tab. select highlights that tab, starts its
 * page through the ActivityGroup's LocalActivityManager under the tab key, and puts the page's
 * window into HBFrameModule. refresh, showDefault and showNewsDot manage the dots on the
 * "personal" and "app" tabs, using a preferences flag and a news flag.
 */
package com.solbevo.app.ui.view;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevo.app.R;

import alvoVan.max.project.im.MaxApplication;

/**
 * 主界面底部的页签栏。页签界面由ActivityGroup的LocalActivityManager以页签的key启动，
 * 其窗口放进HBFrameModule中显示。
 */
public class MaxMainBottom extends LinearLayout implements View.OnClickListener {

	public static final String PREFS_NAME = "main_bottom";
	/** 应用页中的“查询流量”已看过 */
	public static final String KEY_CXLL_SHOWN = "cxll_shown";

	/** 页签：key、文字、图标、界面 */
	private static final String[] KEYS = { "call", "sms", "app", "personal" };
	private static final String[] LABELS = { "拨号", "消息", "应用", "我的" };
	private static final int[] ICONS = { R.drawable.tab_call, R.drawable.tab_sms,
			R.drawable.tab_app, R.drawable.tab_personal };
	private static final String[] ACTIVITIES = { "com.solbevo.app.ui.MaxVoipDialPanel",
			"com.solbevo.app.ui.activity.HBComMessageApp", "com.solbevo.app.ui.MaxAppScreen",
			"com.solbevo.app.ui.PersonalScreen" };

	/** 未读消息数，在“消息”页签上 */
	public TextView unreadBadge;
	private Context context;
	private HBFrameModule frameModule;
	private boolean newsPending;

	public MaxMainBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Context context, HBFrameModule frameModule, String defaultTab,
			boolean smartBar) {
		this.context = context;
		this.frameModule = frameModule;
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < KEYS.length; i++) {
			View tab = inflater.inflate(R.layout.main_bottom_tab, this, false);
			// Tabs are found later by this tag through findViewWithTag.
			tab.setTag(KEYS[i]);
			((ImageView) tab.findViewById(R.id.tab_icon)).setImageResource(ICONS[i]);
			((TextView) tab.findViewById(R.id.tab_label)).setText(LABELS[i]);
			tab.setOnClickListener(this);
			// Width 0 with weight 1 gives the four tabs equal shares of the bar.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// init must run before refresh, showDefault or showNewsDot, since those need context and
		// the inflated tabs.
		unreadBadge = (TextView) findViewWithTag("sms").findViewById(R.id.tab_badge);
		select(defaultTab);
	}

	@Override
	public void onClick(View v) {
		select((String) v.getTag());
	}

	/** 切换到key的页签；页签界面的类还不存在时页签区为空 */
	public void select(String key) {
		int index = -1;
		for (int i = 0; i < KEYS.length; i++) {
			if (KEYS[i].equals(key)) {
				index = i;
			}
		}
		// An unknown key leaves the bar unchanged.
		if (index < 0) {
			return;
		}
		for (int i = 0; i < KEYS.length; i++) {
			View tab = findViewWithTag(KEYS[i]);
			tab.setSelected(i == index);
			((TextView) tab.findViewById(R.id.tab_label))
					.setTextColor(i == index ? Color.parseColor("#FF8A00") : Color.GRAY);
		}
		try {
			// Checks that the page class exists; if not, the page area is emptied and no activity
			// is started.
			Class.forName(ACTIVITIES[index]);
		} catch (ClassNotFoundException e) {
			frameModule.removeAllViews();
			return;
		}
		Intent intent = new Intent().setClassName(context, ACTIVITIES[index])
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// context must be the ActivityGroup passed to init, or the cast fails; the tab key is the
		// id the manager tracks the page under.
		View window = ((ActivityGroup) context).getLocalActivityManager()
				.startActivity(key, intent).getDecorView();
		frameModule.show(window);
	}

	/** 刷新页签上的提示点：有新版本或新活动时“我的”，未看过查询流量时“应用” */
	public void refresh() {
		findViewWithTag("personal").findViewById(R.id.tab_dot).setVisibility(
				MaxApplication.getInstance().hasNewVersion() || newsPending ? VISIBLE : GONE);
		// refresh only hides the app dot and never shows it; showing it is left to showDefault.
		if (context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getBoolean(KEY_CXLL_SHOWN, false)) {
			findViewWithTag("app").findViewById(R.id.tab_dot).setVisibility(GONE);
		}
	}

	/** 应用页还未打开过：在“应用”页签上显示提示点 */
	public void showDefault() {
		boolean shown = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getBoolean(KEY_CXLL_SHOWN, false);
		findViewWithTag("app").findViewById(R.id.tab_dot).setVisibility(shown ? GONE : VISIBLE);
	}

	/** 有新的活动资讯 */
	public void showNewsDot() {
		// newsPending keeps the personal dot on through later refresh calls even without a new
		// version.
		newsPending = true;
		findViewWithTag("personal").findViewById(R.id.tab_dot).setVisibility(VISIBLE);
	}
}
