/*
 * Loads the url extra in a JavaScript-enabled WebView. The right header button is shown only for a
 * non-empty durl and hands that url to DownloadManager. The back area steps back through WebView
 * history and closes the activity only when there is no history left.
 */
package com.solbevo.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.solbevo.app.R;
import com.solbevo.app.util.download.DownloadManager;

/**
 * 应用内网页：extras "url"、"title"，有"durl"时可下载新版本
 */
public class HBMyInnerWebView extends Activity implements View.OnClickListener {

	WebView webView;
	private String downloadUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inner_webview);
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.center_text)).setText(title == null ? "" : title);
		findViewById(R.id.left_img_layout).setOnClickListener(this);
		downloadUrl = getIntent().getStringExtra("durl");
		Button download = (Button) findViewById(R.id.right1_text);
		// Null and empty durl both leave the button as the layout defines it.
		if (downloadUrl != null && !"".equals(downloadUrl)) {
			download.setText("下载");
			download.setVisibility(View.VISIBLE);
			download.setOnClickListener(this);
		}
		webView = (WebView) findViewById(R.id.inner_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes clicked links load in this view rather than leave the app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right1_text) {
			DownloadManager.getInstance().download(this, downloadUrl, getString(R.string.app_name));
		} else if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
}
