/*
 * Holds the state of the network-check screen: flags and progress counters for the check, plus
 * strings for each result field. onCreate wires the views, takes the host of
 * DomainConfig.V_MASTER_DOMAIN as the server to test, reads the Wi-Fi DHCP info and gives the
 * start button to AnalysisStartClickListener. onDestroy clears running before the activity is torn
 * down.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevo.app.R;

import java.net.InetAddress;

import alvoVan.max.db.config.DomainConfig;

/**
 * 网络诊断：本机地址、网络类型、域名解析、服务器连接四步
 */
public class AnalysisNetworkActivity extends Activity {

	static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
	static int simOperatorType;

	/**
	 * These fields are volatile, so a write from one thread is visible to reads on another.
	 */
	volatile boolean started;
	volatile boolean running;
	Handler handler = new AnalysisUpdateHandler(this);
	NetworkAnalyzer analyzer;
	TextView progressText;
	ImageView progressImage;
	Animation rotateAnimation;

	String localIp;
	String simType;
	String netType;
	String netState;
	String serverAddress;
	String dnsAddress;
	String serverDomain;
	String connServerUrl;
	String openWangyeUrl;
	String connCallServerUrl;

	InetAddress localInetAddress;
	InetAddress serverInetAddress;
	/** 诊断的服务器：业务接口的主域名 */
	String serverHostName;
	String ipSuffix = "";
	DhcpInfo dhcpInfo;
	ConnectivityManager connectivityManager;
	NetworkInfo networkInfo;
	volatile int progressStage;
	volatile int progressEnd;

	/** 只显示地址到路径为止，不显示参数 */
	static String formatUrl(String url) {
		int q = url.indexOf('?');
		return q < 0 ? url : url.substring(0, q);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checknet_activity);
		((TextView) findViewById(R.id.center_text)).setText("网络诊断");
		progressText = (TextView) findViewById(R.id.checknet_progress_tv);
		progressImage = (ImageView) findViewById(R.id.checknet_progress_iv);
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotaterepeat);
		serverHostName = Uri.parse(DomainConfig.V_MASTER_DOMAIN).getHost();
		WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// getDhcpInfo may be called twice here. If the service or its info is null, an empty
		// DhcpInfo is used, so later reads of dhcpInfo never meet null.
		dhcpInfo = wifi == null || wifi.getDhcpInfo() == null ? new DhcpInfo() : wifi.getDhcpInfo();
		findViewById(R.id.checknet_start_btn).setOnClickListener(new AnalysisStartClickListener(this));
		findViewById(R.id.left_img_layout).setOnClickListener(new AnalysisFinishClickListener(this));
	}

	@Override
	protected void onDestroy() {
		running = false;
		super.onDestroy();
	}
}
