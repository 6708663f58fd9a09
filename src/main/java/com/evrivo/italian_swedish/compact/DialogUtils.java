/*
 * A lazily created singleton that shows the registration offer in whichever activity was last
 * passed to init. init must come first, since the dialog builder uses context. Each of the three
 * button listeners receives this object.
 */
package com.evrivo.italian_swedish.compact;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The registration dialogs of the activity given to init.
 */
final class DialogUtils {
	private static DialogUtils instance;
	Activity context;

	static DialogUtils getInstance() {
		if (instance == null)
			instance = new DialogUtils();
		return instance;
	}

	void init(Activity activity) {
		context = activity;
	}

	/** Offers to register, to buy, or to cancel. */
	void showRegisterDialog() {
		new AlertDialog.Builder(context)
				.setMessage(R.string.text_notregistered)
				.setPositiveButton(R.string.HTML_INFO_REGISTER_DICTIONARY, new RegisterStartListener(this))
				.setNeutralButton(R.string.HTML_INFO_BUY, new BuyClickListener(this))
				.setNegativeButton(android.R.string.cancel, new DismissListener(this))
				.show();
	}

	/** After a refused code the offer comes again. */
	void refresh() {
		// Builds and shows a new dialog rather than reusing the last one.
		showRegisterDialog();
	}
}
