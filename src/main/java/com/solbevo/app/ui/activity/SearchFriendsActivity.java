/*
 * Shows a screen where the user types an account to search for, with a back control and a search
 * button in the title bar and a clear button by the input. All three clicks go to one shared
 * SearchFriendsClickListener built with this activity, and a SearchFriendsHandler is bound to it
 * as well. The static isPhoneNumber check can decide whether the entered text is a mobile number.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.ui.view.CustomDialog;

import java.util.regex.Pattern;

/**
 * 搜索好友功能类
 */
public class SearchFriendsActivity extends Activity {

	/** 账号输入框 */
	EditText editText;

	/** 提示框 */
	CustomDialog dialog;

	/** 按钮点击事件 */
	private View.OnClickListener clickListener = new SearchFriendsClickListener(this);

	/**
	 * Created during field initialisation with this activity, so it exists before onCreate runs.
	 */
	Handler handler = new SearchFriendsHandler(this);

	/**
	 * 判断输入号码是否为手机号
	 * 
	 * @param account
	 *            输入的号码
	 * @return true 是手机号 false 不是手机号
	 */
	public static boolean isPhoneNumber(String account) {
		if (account == null || "".equals(account)) {
			return false;
		}
		// Requires exactly 11 digits: a 13, 14, 15, 17 or 18 prefix plus eight more; e.g. a string
		// of 15 followed by nine digits matches, while one starting 16 or carrying a leading plus
		// sign does not.
		String regex = "^(13[0-9]|14[0-9]|15[0-9]|17[0-9]|18[0-9])[0-9]{8}$";
		return Pattern.compile(regex).matcher(account).matches();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// Must come before setContentView, because Android rejects window-feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_friend);
		TextView title = ((TextView) findViewById(R.id.app_title_text));
		title.setText("搜好友");
		findViewById(R.id.app_title_left).setOnClickListener(clickListener);
		Button searchButton = (Button) findViewById(R.id.app_title_right);
		searchButton.setText("搜索");
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(clickListener);
		editText = (EditText) findViewById(R.id.search_account);
		findViewById(R.id.clear_acc_btn).setOnClickListener(clickListener);
	}

}
