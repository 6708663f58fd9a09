/*
 * Builds a WebView in code and loads into it markup made from the intent's extras. The WebView is
 * released when the screen is destroyed.
 */
package com.evrivo.italian_swedish.compact;

import android.app.Activity;
import android.view.Window;
import android.webkit.WebView;

/**
 * Shows an article's image (tag "img", the image's loopback address) or table (tag "table", the
 * table's HTML) on a screen of its own.
 */
public class WebImage extends Activity {

	WebView webView;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		webView = new WebView(this);
		setContentView(webView);
		String url = getIntent().getStringExtra("url");
		// Any tag other than img, or no tag at all, treats the url extra as finished HTML and
		// loads it as it is.
		String html = "img".equals(getIntent().getStringExtra("tag")) ? "<img src=\"" + url + "\"/>" : url;
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	@Override
	protected void onDestroy() {
		// Destroying the WebView frees its resources before the activity itself goes.
		webView.destroy();
		super.onDestroy();
	}
}
