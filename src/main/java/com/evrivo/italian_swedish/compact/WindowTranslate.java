/*
 * Ties the translation screen's WebView to its listeners and keeps the state they share: the
 * scroll position to restore, the anchor and whether to skip it, and the history of articles.
 * Following a link or going back queues a word on the Launcher. When the HTML is ready,
 * showTranslation loads it and scrolls to the kept position, so that position must be set before
 * the load, as goBack and startNewPage do.
 */
package com.evrivo.italian_swedish.compact;

import android.webkit.WebView;

/**
 * The article view of the translation screen: a WebView at fake:/translation whose links
 * TranslateWebViewClient follows.
 */
public class WindowTranslate {

	final TranslateActivity activity;
	final WebView webView;
	final Translation translation;
	final WindowTranslate$History history = new WindowTranslate$History();
	final TranslateStateListener stateListener;
	String anchor;
	boolean ignoreAnchor;
	boolean keyInputDisabled;
	int scrollPosition;

	public WindowTranslate(TranslateActivity activity) {
		this.activity = activity;
		translation = ClientState.translator;
		stateListener = new TranslateStateController(activity);
		webView = (WebView) activity.findViewById(R.id.translation);
		webView.setWebViewClient(new TranslateWebViewClient(this));
		webView.setOnKeyListener(new TranslateKeyListener(this));
		webView.setOnLongClickListener(new TranslateLongClickListener(this));
	}

	/** Shows the last translation, at the scroll position kept for it. */
	final void showTranslation() {
		show(ClientState.translation.getHtmlText());
	}

	final void show(CharSequence html) {
		webView.loadDataWithBaseURL("fake:/translation", html.toString(), "text/html", "utf-8", null);
		webView.scrollTo(0, scrollPosition);
	}

	final void saveScrollPosition() {
		scrollPosition = webView.getScrollY();
	}

	/** Returns to the article shown before a followed link; false when there is none. */
	final boolean goBack() {
		if (!history.canGoBack())
			return false;
		WordItem word = history.back();
		// The position popped here belongs to the article now returned to, the one history.back
		// just gave.
		scrollPosition = history.lastPosition();
		// Set so that the restored scroll position is kept rather than jumping to the article's
		// anchor.
		ignoreAnchor = true;
		Launcher.getInstance().queueWord(word);
		return true;
	}

	/** The screen opens no popup windows over the article, so there is none to close. */
	static void dismissPopups() {
	}

	/** A new article starts at its top, and its own anchor counts again. */
	static void startNewPage(WindowTranslate translate) {
		translate.scrollPosition = 0;
		translate.ignoreAnchor = false;
	}

	/** The article's anchor is being shown; the next page load must not jump to it again. */
	static void ignoreNextAnchor(WindowTranslate translate) {
		translate.ignoreAnchor = true;
	}
}
