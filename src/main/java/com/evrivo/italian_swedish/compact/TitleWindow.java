package com.evrivo.italian_swedish.compact;

import android.app.Activity;
import android.widget.TextView;

/**
 * The title bar of a screen: the view with android's title id in the screen's layout.
 */
public class TitleWindow {

	private final Activity activity;
	private final TextView titleView;

	public TitleWindow(Activity activity) {
		this.activity = activity;
		this.titleView = (TextView) activity.findViewById(android.R.id.title);
	}

	/** Shows the product's name. */
	public final void showProductName() {
		setTitle(activity.getString(R.string.product));
	}

	public final void setTitle(String title) {
		ClientState.setTitle(title);
		titleView.setText(title);
	}
}
