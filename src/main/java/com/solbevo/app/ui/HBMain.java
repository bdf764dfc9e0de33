/*
 * Launch activity that prepares shared state and then hands off to the main screen. onCreate loads
 * the saved credentials into AccountStore, starts InitDataService, and shows a splash background
 * only on a first launch. It also records screen metrics and the device model, lets intent extras
 * replace the credentials, and keeps any dialed number from a non-MAIN intent. It then posts
 * HBMainTimerTask on the main looper after the chosen delay. recordLaunchAndOpen increments the
 * stored launch count, opens HBMainScreen and finishes this activity.
 */
package com.solbevo.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.util.DisplayMetrics;

import com.solbevo.app.R;
import com.solbevo.app.image.FirstImageManager;
import com.solbevo.app.service.InitDataService;
import com.solbevo.app.util.IntentUtil;
import com.solbevo.app.util.LogUtil;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.db.config.SessionStore;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.net.ApiRequest;

import android.os.Handler;
import android.os.Looper;

public class HBMain extends Activity{
	private long delayMillis;
	private MaxApplication app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_first_page);
		SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(
				MaxApplication.getInstance());
		// Missing keys default to empty strings, which HBMainScreen treats as not registered.
		String account= preferences.getString("acc", "");
		String pwd=preferences.getString("pwd", "");
		AccountStore.setAccount(account);
		AccountStore.setPassword(pwd);
		
		Intent intent=new Intent(this,InitDataService.class);
		startService(intent);

		// firstLaunch is cleared here and set back to true in HBMainScreen.onDestroy, so the 1500
		// ms splash only shows again after the main screen has been destroyed.
		if (MaxApplication.firstLaunch) {
			Drawable drawableBackground = FirstImageManager.getInstance(
					getApplicationContext()).getFirstImage();
			Drawable currentBackground;
			if (drawableBackground == null) {
				currentBackground = getResources().getDrawable(
						R.drawable.index_bg);
			} else {
				currentBackground = drawableBackground;
			}
			findViewById(R.id.main_screen_bg).setBackgroundDrawable(
					currentBackground);
			MaxApplication.firstLaunch = false;
			delayMillis = 1500;
		} else {
			// 第N次启动
			delayMillis = 0;
		}

		app = (MaxApplication) getApplication();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		app.screenWidth = metrics.widthPixels;
		app.screenHeight = metrics.heightPixels;
		app.screenDensity = metrics.density;
		AccountStore.deviceModel = Build.MODEL;// 获取手机型号

		ApiRequest.setContext(getApplicationContext());
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Extras replace the stored credentials only when FLAG is 1; any other value, or a
			// missing FLAG, keeps what was loaded from preferences.
			if (bundle.getInt("FLAG", 0) == 1) {
				AccountStore.setAccount(bundle.getString("ACCOUNT"));
				AccountStore.setPassword(bundle.getString("PASSWORD"));
				AccountStore.setPhoneNumber(bundle.getString("USERPHONE"));
			}
		}

		Intent intent1 = getIntent();
		if (intent1 != null) {
			String action = intent1.getAction();
			LogUtil.debug("action==" + action);
			// Only non-launcher intents, such as a dial request, can carry a number. Letters are
			// mapped to keypad digits and separators removed, so "1-800-FLOWERS" becomes
			// "18003569377".
			if (!Intent.ACTION_MAIN.equals(action)) {
				LogUtil.debug("context_==");
				String phoneNumber = PhoneNumberUtils.getNumberFromIntent(
						intent1, this);
				LogUtil.debug("intentNumber==" + phoneNumber+"this"+this);
				if (phoneNumber != null) {
					phoneNumber = PhoneNumberUtils
							.stripSeparators(PhoneNumberUtils
									.convertKeypadLettersToDigits(phoneNumber));
					MaxApplication.getInstance().intentNumber = phoneNumber;// 保存当前拨出的号码
					LogUtil.debug("HBMain->intentNumber" + phoneNumber);
				}
			}

		}

		new Handler(Looper.getMainLooper()).postDelayed(new HBMainTimerTask(this), delayMillis);
	}
	final synchronized void recordLaunchAndOpen() {

		String countStr = SessionStore.getLaunchCount();
		int count = 0;
		if (countStr.equals("") == false) {
			// An empty stored count starts from zero; otherwise the stored text is decoded, so "4"
			// is saved back as "5" after the increment.
			count = Integer.decode(countStr);
		}
		count++;
		SessionStore.setLaunchCount(String.valueOf(count));

		IntentUtil.startActivity(this, HBMainScreen.class, null);
		finish();
	}

}
