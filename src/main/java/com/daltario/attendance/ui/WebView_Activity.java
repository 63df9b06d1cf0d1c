package com.daltario.attendance.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one downloaded attachment. SiteReportActivity passes the file's address as "WebUrl".
 */
public class WebView_Activity extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity_view);
		webView = (WebView) findViewById(R.id.webView);
		// Keeps links and redirects inside this view instead of handing them to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("WebUrl"));
	}
}
