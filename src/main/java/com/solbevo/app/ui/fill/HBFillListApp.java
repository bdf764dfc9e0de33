/*
 * Top-up screen. onCreate starts a PayItemsRequest for "fill" on a new thread; its reply (what
 * 4672) builds one button per pay item, sets the title and joins the labels into the comment text.
 * Tapping an amount button stores its value in money. The pay button then starts an
 * OnlinePayRequest with the account and amount and shows a progress dialog; the reply (what 5728)
 * closes the dialog and shows the result message.
 */
package com.solbevo.app.ui.fill;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.ui.view.CustomDialog;
import com.solbevo.app.util.DialogUtil;
import com.solbevo.app.util.MessageDialog;

import alvoVan.max.db.account.AccountStore;
import alvoVan.max.net.LabelItem;
import alvoVan.max.net.OnlinePayRequest;
import alvoVan.max.net.PayItem;
import alvoVan.max.net.PayItemsRequest;

/**
 * 充值列表界面：服务器给出的充值金额，选中一项后在线支付
 */
public class HBFillListApp extends Activity implements View.OnClickListener {

	LinearLayout itemLayout;
	TextView commentText;
	String money;
	CustomDialog progressDialog;

	/**
	 * Built during activity construction on the main thread, so requests can post results and this
	 * handler may change views.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 4672) {// 充值项
				PayItemsRequest request = (PayItemsRequest) msg.obj;
				// On failure or with no items, only the server's message is shown and no buttons
				// are made.
				if (!request.isSuccess() || request.getPayItems() == null) {
					commentText.setText(request.getResultMessage());
					return;
				}
				if (request.getTitle() != null) {
					((TextView) findViewById(R.id.center_text)).setText(request.getTitle());
				}
				for (PayItem item : request.getPayItems()) {
					Button button = new Button(HBFillListApp.this);
					button.setText(item.text);
					button.setTag(item.value);
					button.setOnClickListener(HBFillListApp.this);
					itemLayout.addView(button);
					// An item marked "1" becomes the preset amount; if several are marked, the
					// last one wins.
					if ("1".equals(item.selected)) {
						money = item.value;
					}
				}
				if (request.getLabels() != null) {
					StringBuilder sb = new StringBuilder();
					for (LabelItem label : request.getLabels()) {
						sb.append(label.text).append('\n');
					}
					// trim drops the newline after the last label.
					commentText.setText(sb.toString().trim());
				}
			} else if (msg.what == 5728) {// 支付结果
				DialogUtil.dismiss(progressDialog);
				OnlinePayRequest request = (OnlinePayRequest) msg.obj;
				new MessageDialog(HBFillListApp.this, request.getResultMessage());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fill_view);
		((TextView) findViewById(R.id.center_text)).setText("账户充值");
		findViewById(R.id.left_img_layout).setOnClickListener(this);
		findViewById(R.id.fill_pay_btn).setOnClickListener(this);
		itemLayout = (LinearLayout) findViewById(R.id.fill_item_layout);
		commentText = (TextView) findViewById(R.id.fill_comment_tv);
		new Thread(new PayItemsRequest(handler, "fill")).start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_img_layout) {
			finish();
		} else if (v.getId() == R.id.fill_pay_btn) {
			// money stays null until an item is preselected or tapped.
			if (money == null) {
				new MessageDialog(this, "请选择充值金额");
				return;
			}
			new Thread(new OnlinePayRequest(handler, AccountStore.getAccount(), money, null)).start();
			progressDialog = DialogUtil.showProgressDialog(this, "正在提交订单，请稍后...");
		} else {// 充值金额
			// Any other clicked view is an amount button, whose tag holds the value.
			money = (String) v.getTag();
			((TextView) findViewById(R.id.fill_money_tv)).setText(money + "元");
		}
	}
}
