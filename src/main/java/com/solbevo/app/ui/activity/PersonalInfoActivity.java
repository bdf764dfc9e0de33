/*
 * Profile screen with nickname, QQ number and avatar. The nickname starts from the nick extra and
 * is replaced in every onResume by a non-empty stored nickname, and the avatar comes from the
 * application's cached drawable, so both reflect the stores whenever the screen returns. The QQ
 * row opens HBEditQQActivity for a result with request code 1.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.util.IntentUtil;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.project.im.MaxApplication;

/**
 * 个人资料：头像、昵称、QQ号码
 */
public class PersonalInfoActivity extends Activity implements View.OnClickListener {

	private TextView nickText;
	private TextView qqText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_text);
		((TextView) findViewById(R.id.center_text)).setText("个人资料");
		findViewById(R.id.left_img_layout).setOnClickListener(this);
		nickText = (TextView) findViewById(R.id.info_nick_tv);
		qqText = (TextView) findViewById(R.id.info_qq_tv);
		findViewById(R.id.info_nick_layout).setOnClickListener(this);
		findViewById(R.id.info_qq_layout).setOnClickListener(this);
		String nick = getIntent().getStringExtra("nick");
		if (nick != null) {
			nickText.setText(nick);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		String nick = AccountStore.getNickname();
		if (nick != null && !"".equals(nick)) {
			nickText.setText(nick);
		}
		Drawable avatar = MaxApplication.getInstance().getAvatarDrawable();
		if (avatar != null) {
			((ImageView) findViewById(R.id.info_avatar_iv)).setImageDrawable(avatar);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img_layout:
			finish();
			break;
		case R.id.info_nick_layout:
			IntentUtil.startActivity(this, HBEditNameApp.class, null);
			break;
		case R.id.info_qq_layout:
			Intent intent = new Intent(this, HBEditQQActivity.class);
			// The editor starts from the QQ currently shown on screen, not from a store.
			intent.putExtra("qq", qqText.getText().toString());
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Another request code, a cancel or a null intent leaves the shown QQ unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			qqText.setText(data.getStringExtra("qq"));
		}
	}
}
