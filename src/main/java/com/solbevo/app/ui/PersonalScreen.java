/*
 * Personal-center screen that shows account details, two menu lists and a login-dependent look,
 * driven largely by flags and objects held in MaxApplication. onCreate binds views and attaches
 * listener and handler objects built with this activity. It also fills the menus and registers a
 * local receiver for "login_success_action", which onDestroy unregisters. onResume re-reads the
 * application state: login, news version, avatar, background and profile flags, and version info.
 * It also starts background tasks that report to messageHandler. onActivityResult runs the avatar
 * flow: gallery (105) or camera (104) result, then crop (106), then a JPEG written to a file and
 * uploaded. Most fields are package-private so other classes in this package that receive the
 * activity can reach them.
 */
package com.solbevo.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.bean.NewsInfo;
import com.solbevo.app.ui.activity.HBCommonApp;
import com.solbevo.app.ui.view.CustomDialog;
import com.solbevo.app.ui.view.RoundImageView;
import com.solbevo.app.util.CameraUtil;
import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.LogUtil;
import alvoVan.max.net.AvatarUploadTask;
import alvoVan.max.net.BalanceRequest;
import alvoVan.max.net.PushRegisterTask;
import alvoVan.max.db.account.AccountStore;

import alvoVan.max.project.im.MaxApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PersonalScreen extends Activity {

	LinearLayout activityMenu;
	LinearLayout settingsMenu;

	/**
	 * Seven display names indexed 0 to 6, the range clampVipLevel returns.
	 */
	String[] vipLevelNames = new String[] { "体验嘉宾", "普通VIP1", "黄金VIP2", "白金VIP3", "钻石VIP4", "皇冠VIP5", "至尊VIP6" };

	/**
	 * Titles pair with activityMenuIcons by index, and each title also becomes its item's view
	 * tag; onResume finds "活动资讯" by that tag, so renaming a title breaks the lookup.
	 */
	private String[] activityMenuTitles = new String[] { "活动资讯", "VIP服务" };

	private int[] activityMenuIcons = new int[] { R.drawable.icon_note, R.drawable.icon_hp };

	/**
	 * Same pairing with settingsMenuIcons; onResume looks up the "软件更新" item by this title to show
	 * or hide its update marker and version text.
	 */
	private String[] settingsMenuTitles = new String[] { "设置", "软件更新", "关于" };

	private int[] settingsMenuIcons = new int[] { R.drawable.icon_settings, R.drawable.icon_soft, R.drawable.icon_hb };

	// 主界面上所有操作监听器
	private View.OnClickListener mainClickListener = new PersonalScreenActionListener(this);
	// 头像点击监听器
	View.OnClickListener dialogClickListener = new PersonalScreenPhotoListener(this);
	// 底部listview的菜单项点击监听器
	private View.OnClickListener menuItemClickListener = new PersonalScreenMenuListener(this);
	// 用户信息获取完毕后回调
	Handler messageHandler = new PersonalScreenHandler(this);
	// 登录成功广播接收器
	private BroadcastReceiver loginReceiver = new PersonalLoginReceiver(this);

	/**
	 * 将VIP等级限制在0~6之间
	 */
	static int clampVipLevel(int level) {
		// Any value below 1 becomes 0 and any value above 6 becomes 6, for example -5 gives 0, 3
		// gives 3 and 9 gives 6.
		if (level == -1) {
			level = 0;
		} else if (level <= 0 || level > 6) {
			if (level > 6) {
				level = 6;
			} else {
				level = 0;
			}
		}
		return level;
	}

	/**
	 * 返回后主界面上所有元素的变化
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// 增加返回时或者从资料设置页返回时更新用户个人信息
		if (MaxApplication.getInstance().isLoggedIn()) {// 已登录状态
			// The steps below run only while logged in; the background, profile and version checks
			// further down run either way.
			userIdView.setText(AccountStore.getUserId());
			if(MaxApplication.getInstance().getNewsTask() != null) {
				newsInfo = MaxApplication.getInstance().getNewsTask().getNewsInfo();
				//隐藏或显示活动消息
				lastActivityVersion = (String) HBCommonApp.loadSetting(context, HBCommonApp.newsVersionKey, "0");
				// Both versions are parsed as integers, for example stored "3" and task "4" shows
				// the marker while "4" and "4" hides it; a non-numeric value throws
				// NumberFormatException.
				if(Integer.parseInt(lastActivityVersion) < Integer.parseInt(MaxApplication.getInstance().getNewsTask().getVersion())) {
					activityMenu.findViewWithTag("活动资讯").findViewById(R.id.update_tv).setVisibility(View.VISIBLE);
				}else {
					activityMenu.findViewWithTag("活动资讯").findViewById(R.id.update_tv).setVisibility(View.GONE);
				}
				// Only the in-memory field takes the new version here; the stored setting read
				// above is not written in this method.
				lastActivityVersion = MaxApplication.getInstance().getNewsTask().getVersion();
			}else {
				// With no news task yet, push registration is started on a new thread and reports
				// back through messageHandler.
				new Thread(new PushRegisterTask(messageHandler)).start();
			}
			// The balance is requested again on every resume while logged in.
			new Thread(new BalanceRequest(messageHandler)).start();
			
			// 头像
			if(MaxApplication.getInstance().isAvatarChanged()) {
				// The default image is shown first; the changed flag is cleared only when a
				// drawable exists, so a later resume tries again if it is still missing.
				avatarView.setRoundImageResource(R.drawable.default_icon);
				Drawable ad = MaxApplication.getInstance().getAvatarDrawable();
				if(ad != null) {
					avatarView.setRoundImageDrawable(ad);
					MaxApplication.getInstance().setAvatarChanged(false);
				}
			}
		}

		if (MaxApplication.getInstance().isBackgroundChanged() == true) {// 已换壁纸
			if (MaxApplication.getInstance().isBackgroundEnabled() == true) {
				applyLoginStyle(true);

				// The loaded drawable is cached in the field and read from disk only when null;
				// case 263 in onActivityResult recycles it and sets it to null to force a reload.
				if (backgroundDrawable == null) {
					// The file name joins the account with "bg.jpg" under a fixed app-data folder;
					// if it cannot be loaded, the screen falls back to the not-logged-in style
					// over the header color.
					backgroundDrawable = Drawable.createFromPath("/data/data/com.solbevo.app/handbb/bg/"
							+ AccountStore.getAccount() + "bg.jpg");
					if (backgroundDrawable != null) {
						backgroundLayout.setBackgroundDrawable(backgroundDrawable);
					} else {
						applyLoginStyle(false);
						backgroundLayout.setBackgroundColor(getResources().getColor(R.color.common_head_bg));
					}
				}

			} else {
				applyLoginStyle(false);
				backgroundLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
		}

		if (MaxApplication.getInstance().isProfileChanged() == true) {// 修改个人信息
			String nickname = AccountStore.getNickname();
			// A null or empty nickname shows the "未设昵称" placeholder instead.
			if (nickname != null && !"".equals(nickname)) {
				nicknameView.setText(nickname);
				// Logging happens only for nicknames longer than 10 characters, and then only the
				// first 10 are logged.
				if (nickname.length() > 10)
					LogUtil.debug("昵称：" + nickname.substring(0, 10));
			} else {
				nicknameView.setText("未设昵称");
			}
			// Clearing the flag keeps later resumes from rewriting the nickname until another
			// profile change sets it.
			MaxApplication.getInstance().setProfileChanged(false);
		}

		// onCreate sets this flag to true and every resume sets it back to false.
		MaxApplication.getInstance().setMenuRefresh(false);

		// 升级图标隐藏与展示
		if (MaxApplication.getInstance().getVersionInfo() != null) {
			// The marker is shown only when a check has run and found a newer version; an
			// unchecked state hides it, and the version text is made visible only after a check.
			if (MaxApplication.getInstance().isUpdateChecked()) {
				if (MaxApplication.getInstance().hasNewVersion()) {
					settingsMenu.findViewWithTag("软件更新").findViewById(R.id.update_tv).setVisibility(View.VISIBLE);
				} else {
					settingsMenu.findViewWithTag("软件更新").findViewById(R.id.update_tv).setVisibility(View.INVISIBLE);
				}
				settingsMenu.findViewWithTag("软件更新").findViewById(R.id.version_tv).setVisibility(View.VISIBLE);
			} else {
				settingsMenu.findViewWithTag("软件更新").findViewById(R.id.update_tv).setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Switches between the two main layouts and recolors icons, divider lines and texts; true
	 * selects login_mainview with common_head_bg colors, and false selects unlogin_mainview with
	 * gray tones. The only caller is onResume, with true when a custom background is enabled and
	 * false otherwise or when the background file cannot be loaded.
	 */
	private void applyLoginStyle(boolean logined) {

		findViewById(R.id.unlogin_mainview).setVisibility(logined ? View.GONE : View.VISIBLE);
		findViewById(R.id.login_mainview).setVisibility(logined ? View.VISIBLE : View.GONE);

		if (logined) {
			findViewById(R.id.login_balance_layout).setBackgroundResource(R.drawable.button_yellow_bg_selector);
		} else {
			findViewById(R.id.login_balance_layout).setBackgroundColor(Color.TRANSPARENT);
		}

		topIconView.setBackgroundResource(logined ? R.drawable.unlogin_service_icon : R.drawable.login_service_icon);
		middleIconView.setBackgroundResource(logined ? R.drawable.icon_phone_in_gray : R.drawable.icon_phone_in_black);
		bottomIconView.setBackgroundResource(logined ? R.drawable.unlogin_balance_icon : R.drawable.login_balance_icon);

		int leftColor = getResources().getColor(R.color.common_head_bg);
		int rightColor = getResources().getColor(R.color.login_mainview_gray_color);
		int unloginredColor = Color.parseColor("#8e8e8e");
		
		findViewById(R.id.phone_in_line).setBackgroundColor(logined ? leftColor : rightColor);
		findViewById(R.id.balance_line).setBackgroundColor(logined ? leftColor : rightColor);

		nicknameView.setTextColor(logined ? leftColor : getResources().getColor(R.color.mainview_nick_color));
		accountView.setTextColor(logined ? leftColor : unloginredColor);
		balanceView.setTextColor(logined ? leftColor : unloginredColor);
		subtitleView.setTextColor(logined ? leftColor : unloginredColor);
		userIdView.setTextColor(logined ? leftColor : unloginredColor);

		statsLeftView.setTextColor(logined ? getResources().getColor(R.color.unlogin_mainview_left_color) : getResources()
				.getColor(R.color.unlogin_mainview_right_color));
		statsRightView.setTextColor(logined ? getResources().getColor(R.color.unlogin_mainview_left_color) : getResources()
				.getColor(R.color.unlogin_mainview_right_color));
	}

	/**
	 * Filled from the news task on resume while logged in.
	 */
	NewsInfo newsInfo;
	String lastActivityVersion;
	
	/**
	 * 保存状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The login flag is saved so a recreated activity can restore it from the bundle.
		boolean outlogined = MaxApplication.getInstance().isLoggedIn();
		outState.putBoolean("LOGIN_SUCCESS", outlogined);
		LogUtil.debug("onSaveInstanceState invoked. and login state is: " + String.valueOf(outlogined));
		super.onSaveInstanceState(outState);
	}

	/**
	 * 恢复状态
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// A missing key reads as false, and only true is written back, so a saved false never logs
		// the app out.
		boolean inlogined = savedInstanceState.getBoolean("LOGIN_SUCCESS");
		if (inlogined)
			MaxApplication.getInstance().setLoggedIn(true);
		LogUtil.debug("onRestoreInstanceState invoked. and login state is: " + String.valueOf(inlogined));
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 修改密码弹出密码提示层
	 */
	final void showPasswordHint() {
		// The setting defaults to true and is set to false right after showing, so the hint with
		// the current password appears once until the setting is reset.
		boolean needShow = (Boolean) HBCommonApp.loadSetting(context, "update_pwd_switch", true);
		if (needShow) {
			pwdHintDialog = DialogUtil.showConfirmDialog(context, messageHandler, "",
					"欢迎使用掌上宝，您的密码是" + AccountStore.getPassword() + ",建议您立即修改为自己熟悉的密码，避免忘记！",
					"立即修改", "暂不修改", 101, 100);
			HBCommonApp.saveSetting(context, "update_pwd_switch", false);
		}
	}

	/**
	 * 给LisetView增加菜单条目
	 */
	private void addMenuItems(LinearLayout linearLayout, String[] titles, int[] icons) {
		// One inflated row is added per title, and icons must have at least as many entries as
		// titles or icons[i] throws. The divider margins depend on the count. With 1 row, both
		// lines span the full width. With 2, the first row's top line and the second row's bottom
		// line span the full width, and the second row's top line is hidden. With 3, as in the
		// settings menu, row 0 keeps a full top line, rows 1 and 2 hide theirs, and row 2's bottom
		// line spans the full width. Zero titles add nothing.
		int titleNumber = titles.length;
		for (int i = 0; i < titleNumber; i++) {
			LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.person_listitem, null);
			ImageView iconIv = (ImageView) ll.findViewById(R.id.icon_iv);
			TextView titleTv = (TextView) ll.findViewById(R.id.title_tv);
			LinearLayout llMain = (LinearLayout) ll.findViewById(R.id.ll_main);
			View topLine = ll.findViewById(R.id.line_top);
			View bottomLine = ll.findViewById(R.id.line_bottom);
			// The tag is the title string, which is what findViewWithTag in onResume matches.
			llMain.setTag(titles[i]);// 给每个item加tag是为了动态显示是否升级
			llMain.setOnClickListener(menuItemClickListener);
			titleTv.setText(titles[i]);
			iconIv.setImageResource(icons[i]);
			if (titleNumber == 1) {
				LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) topLine.getLayoutParams();
				LinearLayout.LayoutParams llpb = (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
				llp.setMargins(0, 0, 0, 0);
				llpb.setMargins(0, 0, 0, 0);
			} else if (titleNumber == 2) {
				if (i == 0) {
					LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) topLine.getLayoutParams();
					llp.setMargins(0, 0, 0, 0);
				} else {
					topLine.setVisibility(View.GONE);
					LinearLayout.LayoutParams llpb = (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
					llpb.setMargins(0, 0, 0, 0);
				}
			} else { // others
				if (i == 0) {
					LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) topLine.getLayoutParams();
					llp.setMargins(0, 0, 0, 0);
				} else if (i == titleNumber - 1) {
					topLine.setVisibility(View.GONE);
					LinearLayout.LayoutParams llpb = (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
					llpb.setMargins(0, 0, 0, 0);
				} else {
					topLine.setVisibility(View.GONE);
				}
			}
			linearLayout.addView(ll);
		}
	}

	private RelativeLayout accountLayout;
	private TextView accountView;
	Context context;
	private Drawable backgroundDrawable;
	private LinearLayout backgroundLayout;
	private ImageView bottomIconView;

	TextView levelTextView;
	private RoundImageView avatarView;
	private TextView balanceView;
	private Button loginButton;
	private ImageView middleIconView;
	TextView nicknameView;
	Dialog passwordDialog;
	CustomDialog pwdHintDialog;// 密码提示对话框
	private LinearLayout profileLayout;
	Uri photoUri;
	TextView statsLeftView;
	TextView statsRightView;
	private TextView subtitleView;
	private ImageView topIconView;
	private TextView userIdView;
	CustomDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.personal);

		// context must be set before addMenuItems, which inflates rows through it, and before
		// showPasswordHint.
		this.context = this;

		// 公共标题栏设置，目前只有标题
		TextView activity_title = (TextView) findViewById(R.id.tv_title);
		activity_title.setText("个人中心");

		// 快捷菜单去除，这里不需要
		findViewById(R.id.ic_right).setVisibility(View.GONE);

		accountView = (TextView) findViewById(R.id.login_phone_tv);

		userIdView = (TextView) findViewById(R.id.login_id_tv);

		loginButton = (Button) findViewById(R.id.btn_user_login);

		statsLeftView = (TextView) findViewById(R.id.stats_left_text);
		statsRightView = (TextView) findViewById(R.id.stats_right_text);
		levelTextView = (TextView) findViewById(R.id.login_level_tv);

		avatarView = (RoundImageView) findViewById(R.id.login_avatar_icon);

		topIconView = (ImageView) findViewById(R.id.service_icon);

		backgroundLayout = (LinearLayout) findViewById(R.id.main_backgroud);

		nicknameView = (TextView) findViewById(R.id.login_nickname_tv);

		middleIconView = (ImageView) findViewById(R.id.phone_in_icon);

		bottomIconView = (ImageView) findViewById(R.id.balance_icon);
		balanceView = (TextView) findViewById(R.id.login_account_balance_tv);
		subtitleView = (TextView) findViewById(R.id.login_subtitle_tv);

		profileLayout = (LinearLayout) findViewById(R.id.login_profile_layout);
		// Every main-screen view shares one listener, which is expected to branch on the view it
		// receives.
		profileLayout.setOnClickListener(mainClickListener);

		loginButton.setOnClickListener(mainClickListener);

		userIdView.setOnClickListener(mainClickListener);
		avatarView.setOnClickListener(mainClickListener);

		nicknameView.setOnClickListener(mainClickListener);

		accountLayout = (RelativeLayout) findViewById(R.id.account_itor);
		accountLayout.setOnClickListener(mainClickListener);

		// This placeholder is overwritten below: by "未登录" when logged out, or by refreshUserInfo
		// when logged in.
		nicknameView.setText("未设昵称");

		activityMenu = (LinearLayout) findViewById(R.id.lv_activity);
		settingsMenu = (LinearLayout) findViewById(R.id.lv_settings);

		findViewById(R.id.balance_layout).setOnClickListener(mainClickListener);

		findViewById(R.id.phone_in_layout).setOnClickListener(mainClickListener);

		addMenuItems(activityMenu, activityMenuTitles, activityMenuIcons);

		addMenuItems(settingsMenu, settingsMenuTitles, settingsMenuIcons);

		MaxApplication.getInstance().setMenuRefresh(true);

		// The receiver is registered on the application's LocalBroadcastManager and removed in
		// onDestroy; both calls must use the same manager instance.
		LocalBroadcastManager.getInstance(MaxApplication.getInstance()).registerReceiver(loginReceiver,
				new IntentFilter("login_success_action"));

		// When logged in, the one-time password hint is shown and the account fields are filled;
		// otherwise the avatar, nickname, id and account show logged-out placeholders.
		if (MaxApplication.getInstance().isLoggedIn()) {// 判断是否登陆
			showPasswordHint();
			refreshUserInfo();
		} else {
			avatarView.setRoundImageResource(R.drawable.msg_default_avatar);
			nicknameView.setText("未登录");
			userIdView.setText("");
			accountView.setText("");
		}
	}

	/**
	 * 获取用户的昵称和账号等信息
	 */
	final void refreshUserInfo() {
		// Values come straight from AccountStore on each call, so calling this after account data
		// changes refreshes the header.
		final String account = AccountStore.getAccount();
		final String nick = AccountStore.getNickname();
		final String id = AccountStore.getUserId();
		// 显示账号id
		userIdView.setText(id);
		// 显示电话号码
		accountView.setText(account);
		if (nick != null && !"".equals(nick)) {
			nicknameView.setText(nick);
			if (nick.length() > 10)
				LogUtil.debug("昵称：" + nick.substring(0, 10));
		} else {
			nicknameView.setText("未设昵称");
		}
		// Screens 320 pixels wide or narrower limit the nickname to 4 ems, and wider ones to 5.
		if (MaxApplication.getInstance().screenWidth <= 320) {
			nicknameView.setMaxEms(4);
		} else {
			nicknameView.setMaxEms(5);
		}
	}

	/**
	 * 显示对话框，首次调用时创建
	 */
	static void showPasswordDialog(PersonalScreen screen) {
		// The dialog is built on the first call and reused afterwards; its two buttons share
		// dialogClickListener, and it can be cancelled with Back but not by touching outside.
		if (screen.passwordDialog == null) {
			screen.passwordDialog = new Dialog(screen.context, R.style.MessageDialog);
			screen.passwordDialog.setContentView(R.layout.dialog_head_portrait);
			screen.passwordDialog.findViewById(R.id.take_picture).setOnClickListener(screen.dialogClickListener);
			screen.passwordDialog.findViewById(R.id.select_from_lib).setOnClickListener(screen.dialogClickListener);
			screen.passwordDialog.setCancelable(true);
			screen.passwordDialog.setCanceledOnTouchOutside(false);
		}
		screen.passwordDialog.show();
	}

	/**
	 * Does nothing when the dialog was never created or is not showing.
	 */
	static void dismissPasswordDialog(PersonalScreen screen) {
		if (screen.passwordDialog != null && screen.passwordDialog.isShowing()) {
			screen.passwordDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate so the receiver does not outlive the activity.
		LocalBroadcastManager.getInstance(MaxApplication.getInstance()).unregisterReceiver(loginReceiver);
	}

	/**
	 * 界面跳转返回后的操作
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 结果码为成功时
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A gallery pick is forwarded to the crop screen, and its result returns as 106.
			case 105:
				if (data != null) {
					// 启动裁剪
					Uri originalUri = data.getData();
					Intent intents = CameraUtil.getCropIntent(context, originalUri);
					startActivityForResult(intents, 106);
				}
				break;
			case 106:
				if (data != null) {// 裁剪后的图片
					// 获取图片并且上传
					boolean hasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
					Uri uri = null;
					Bitmap cuttedImage = null;
					if (hasSDCard) {
						uri = Uri.parse(Environment.getExternalStorageDirectory() + "/handbb/temp.jpg");
						if (uri != null) {
							cuttedImage = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
									+ "/handbb/temp.jpg");
						}
					} else {
						cuttedImage = (Bitmap) data.getParcelableExtra("data");
					}
					if (cuttedImage != null) {
						// 将bitmap转换成 二进制数据流形式
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// The bitmap is encoded as JPEG at quality 100 into memory, and those
						// bytes are what gets written and uploaded.
						cuttedImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						if (cuttedImage != null) {
							// 更新头像
							MaxApplication.getInstance().setAvatarDrawable(new BitmapDrawable(cuttedImage));
							// 上传图片
							File file_upload = null;
							// The bytes go to handbb/temp.jpg on external storage when mounted,
							// otherwise to temp.jpg in the app cache directory.
							try {
								if (hasSDCard) {
									file_upload = new File(Environment.getExternalStorageDirectory() + "/handbb",
											"temp.jpg");
								} else {
									file_upload = new File(getCacheDir(), "temp.jpg");
								}
								byte[] b = baos.toByteArray();
								try (FileOutputStream fos = new FileOutputStream(file_upload)) {
									fos.write(b);
								}
							} catch (Exception e) {
								e.printStackTrace();
								// 写入失败时删除残缺文件，不再上传
								file_upload.delete();
							}
							// The upload runs on a new thread with the "image/jpeg" type and
							// reports to messageHandler.
							if (file_upload.exists()) {
								new Thread(new AvatarUploadTask(this.messageHandler, file_upload,
										"image/jpeg")).start();
							}
							// Setting this flag makes onResume swap in the new avatar drawable.
							MaxApplication.getInstance().setAvatarChanged(true);
						}
					}
				}
				break;
			// After a background change, the cached bitmap is recycled and the field cleared, so
			// onResume loads the new file from disk.
			case 263:
				if (MaxApplication.getInstance().isBackgroundChanged() == true) {
					// 设置背景前先回收背景
					if (this.backgroundDrawable != null) {
						Bitmap orginBitmap = ((BitmapDrawable) backgroundDrawable).getBitmap();
						orginBitmap.recycle();
						System.gc();
						this.backgroundDrawable = null;
					}
				}
				break;
			// A camera result uses the photoUri field, which must be set before the capture
			// starts; errors from building or starting the crop are only printed.
			case 104:
				// 启动裁剪
				try {
					startActivityForResult(CameraUtil.getCropIntent(context, photoUri), 106);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

}
