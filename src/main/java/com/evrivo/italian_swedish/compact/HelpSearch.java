/*
 * Shows the search help by rendering the help_search_text string resource as HTML in a WebView,
 * under a fuzzy_search title and with no window title bar.
 */
package com.evrivo.italian_swedish.compact;

import android.app.Activity;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

public class HelpSearch extends Activity {

	WebView webView;

	@Override
	protected void onCreate(android.os.Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.helpsearch);
		
		webView = (WebView) findViewById(R.id.help);
		
		TextView title = (TextView) findViewById(android.R.id.title);
		title.setText(R.string.fuzzy_search);

		webView.loadDataWithBaseURL("file:///", this.getString(R.string.help_search_text), "text/html", "UTF-8", null);
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Frees the WebView's resources when the screen closes.
			webView.destroy();
		}
		super.onDestroy();
	}

}
