/*
 * Runs a ticket-grabbing screen with an instruction list, two image toggles, a number selector and
 * buttons to start and end grabbing. Those clicks are routed to one SpringTransportClickListener,
 * a long-click listener sits on the selector, and a SpringTransportHandler is bound to the
 * activity. Each toggle keeps its on/off state in its ImageView tag, and setToggleBackground
 * paints that state; both start on. createCityDialog builds a list dialog of city and phone pairs
 * read from resource arrays, and taps on its rows go to CityItemClickListener. The static helpers
 * take the activity or view as an argument, so the listener classes can call them.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.ui.view.CustomDialog;
import com.solbevo.app.ui.view.TextListView;

import java.util.ArrayList;
import java.util.HashMap;

public class SpringTransportApp extends Activity {

	TextView titleView;
	ImageView leftImage;
	ImageView rightImage;
	private Button shareButton;
	Dialog cityDialog;
	Handler handler = new SpringTransportHandler(this);

	private View.OnClickListener clickListener = new SpringTransportClickListener(
			this);

	/**
	 * Maps the boolean to the on or off toggle drawable; onCreate stores the matching state in the
	 * view's tag.
	 */
	static void setToggleBackground(ImageView button, boolean isOpen) {
		int drawableResid = isOpen ? R.drawable.toggle_btn_on
				: R.drawable.toggle_btn_off;
		button.setBackgroundResource(drawableResid);
	}

	/**
	 * 创建选择订票号码的对话框
	 */
	static Dialog createCityDialog(SpringTransportApp app) {
		String[] cities = app.getResources().getStringArray(
				R.array.transport_city);
		String[] phones = app.getResources().getStringArray(
				R.array.transport_phone);
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// Pairs the two arrays by index, so transport_phone needs at least as many entries as
		// transport_city, or phones[i] throws; any extra phones are ignored.
		for (int i = 0; i < cities.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("city", cities[i]);
			map.put("phone", phones[i]);
			list.add(map);
		}
		CustomDialog dialog = new CustomDialog(app);
		// Turns the generic dialog into a plain list with no message body and no button bar, so a
		// choice is made by tapping a row.
		dialog.hideMessageView();
		dialog.showListView();
		dialog.hideButtonBar();
		dialog.setTitleText("选择号码");
		ListView listView = dialog.getListView();
		listView.setAdapter(new SimpleAdapter(app, list,
				R.layout.transport_phone_item,
				new String[] { "city", "phone" }, new int[] {
						R.id.item_city, R.id.item_phone }));
		listView.setOnItemClickListener(new CityItemClickListener(app));
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.spring_transport);
		TextView title = ((TextView) findViewById(R.id.app_title_text));
		title.setText("抢票神器");
		findViewById(R.id.app_title_left).setOnClickListener(clickListener);
		Button share = (Button) findViewById(R.id.app_title_right);
		share.setText("分享");
		share.setOnClickListener(clickListener);
		share.setVisibility(View.VISIBLE);
		TextListView textListView = (TextListView) findViewById(R.id.busprecaution);
		textListView.setItemTextSize(14);
		textListView.setItemTextColor(Color.parseColor("#727272"));
		String mainString = "请从号码列表中，根据你目前所在地的归属省份，选择订票号码进行拨打。长按输入框，可弹出窗口，供您自行输入订票电话;由于是接入铁路订票热线，将通过您的手机直接拨打目的号码，产生的费用将由您的移动服务商按当地资费进行收取，云通不收取任何费用。;为了保证抢票成功，系统会自动为您重复拨打抢票电话。若您需要退出抢票，请您点按【结束抢票】";
		// Splitting on the semicolon yields three paragraphs, each shown as its own list item.
		textListView.setItems(mainString.split(";"));
		textListView.refresh();
		titleView = (TextView) findViewById(R.id.transport_num_select);
		leftImage = (ImageView) findViewById(R.id.voice_hint);
		rightImage = (ImageView) findViewById(R.id.sms_hint);
		Button grabTicketButton = (Button) findViewById(R.id.grab_tickets);
		shareButton = (Button) findViewById(R.id.end_grab_tickets);
		// Each tag holds its toggle's current state as a Boolean, set to true here to match the on
		// backgrounds painted just below.
		leftImage.setTag(true);
		leftImage.setOnClickListener(clickListener);
		rightImage.setTag(true);
		rightImage.setOnClickListener(clickListener);
		setToggleBackground(leftImage, true);
		setToggleBackground(rightImage, true);

		grabTicketButton.setOnClickListener(clickListener);
		shareButton.setOnClickListener(clickListener);
		titleView.setOnClickListener(clickListener);
		titleView.setOnLongClickListener(new SpringTransportLongClickListener(
				this));
	}
}
