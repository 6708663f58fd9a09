/*
 * Set on the about page's WebView, it hands every link to an ACTION_VIEW intent instead of loading
 * it in the page.
 */
package com.evrivo.italian_swedish.compact;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the links of the about page outside it, in the browser or mail app.
 */
final class AboutWebViewClient extends WebViewClient {
	final AboutActivity activity;

	AboutWebViewClient(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		// Returning true keeps the WebView from loading the URL itself.
		return true;
	}
}
