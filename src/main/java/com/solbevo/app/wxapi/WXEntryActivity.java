/*
 * Shows the share screen. onCreate wires the close, QQ and QZone buttons, shows a cancelable
 * loading dialog and starts a ShareRequest thread that reports through ResultHandler, which holds
 * this activity. showResult writes shareTitle, shareDescription and shareLink into the layout and
 * reveals the content. shareParams reads the same fields when a share button is clicked.
 * Dismissing the loading dialog goes through ConditionalFinishListener, which is given this
 * activity and can consult keepOnDismiss.
 */
package com.solbevo.app.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.util.DialogUtil;
import com.tencent.tauth.Tencent;

import alvoVan.max.net.ShareRequest;

/**
 * 分享：从服务器取分享的标题、内容和链接，显示后可分享到QQ或QQ空间
 */
public class WXEntryActivity extends Activity {

	private static final String QQ_APP_ID = "100000000";

	boolean keepOnDismiss;
	boolean couponsRequested;
	Dialog loadingDialog;
	Dialog messageDialog;
	String shareTitle;
	String shareDescription;
	String shareLink;
	String shareImageUrl;
	CouponTask couponTask;
	/**
	 * Created on the thread that constructs the activity and handed to the ShareRequest thread, so
	 * replies are handled on the main thread.
	 */
	private final Handler handler = new ResultHandler(this);
	private Tencent tencent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_layout);
		// The instance is created before the click listeners that use it can run.
		tencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
		findViewById(R.id.invite_close).setOnClickListener(new FinishOnClickListener(this));
		findViewById(R.id.invite_qq).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Parameters are built at click time from the current share fields, which stay
				// null until they have been filled.
				tencent.shareToQQ(WXEntryActivity.this, shareParams(), new QqShareListener(WXEntryActivity.this));
			}
		});
		findViewById(R.id.invite_qzone).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tencent.shareToQzone(WXEntryActivity.this, shareParams(), new QZoneShareListener(WXEntryActivity.this));
			}
		});
		loadingDialog = DialogUtil.showProgressDialog(this, getString(R.string.loading_share));
		// Cancelable, so Back can close the dialog, and the dismiss listener then runs.
		loadingDialog.setCancelable(true);
		loadingDialog.setOnDismissListener(new ConditionalFinishListener(this));
		// The request runs off the main thread; its results arrive through handler.
		new Thread(new ShareRequest(handler)).start();
	}

	final boolean isLoadingShowing() {
		// A null check covers the time before the dialog is assigned.
		return loadingDialog != null && loadingDialog.isShowing();
	}

	/** 结果已到，关闭等待框时不再结束页面 */
	final void onResponseReceived() {
		keepOnDismiss = true;
	}

	final void startCouponRequest() {
		// Records that coupons were asked for and creates a fresh task, whose ids must still be
		// set before it sends.
		couponsRequested = true;
		couponTask = new CouponTask();
	}

	final void showResult() {
		((TextView) findViewById(R.id.invite_title)).setText(shareTitle);
		((TextView) findViewById(R.id.invite_desc)).setText(shareDescription);
		((TextView) findViewById(R.id.invite_link)).setText(shareLink);
		// The content block becomes visible only after its three texts are set.
		findViewById(R.id.invite_content).setVisibility(View.VISIBLE);
	}

	private Bundle shareParams() {
		Bundle params = new Bundle();
		params.putString("title", shareTitle);
		params.putString("summary", shareDescription);
		params.putString("targetUrl", shareLink);
		params.putString("imageUrl", shareImageUrl);
		return params;
	}
}
