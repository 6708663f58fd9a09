/*
 * Caches the views of one list row so the adapter looks them up only once, and switches the row
 * between its loading look and its normal look. The row's sound index decides whether the sound
 * button shows at all, so it must be set before refresh is called.
 */
package com.evrivo.italian_swedish.compact;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the views of one word row (R.layout.list_layout). While the row's sound loads, a progress
 * bar stands in for the sound button.
 */
final class ViewHolderList {

	TextView text;
	View     soundButton;
	View     extraButton;
	View     articleIcon;
	View     progress;
	/**
	 * -1 when the row has no sound; refresh then keeps the sound button hidden.
	 */
	int      soundIndex;
	int      position;

	ViewHolderList(View view) {
		text = (TextView) view.findViewById(R.id.text);
		soundButton = view.findViewById(R.id.soundButton);
		extraButton = view.findViewById(R.id.extraButton);
		articleIcon = view.findViewById(R.id.articleIcon);
		progress = view.findViewById(R.id.progress);
	}

	/** Shows the progress bar in place of the sound button while a sound loads. */
	final void showProgress() {
		soundButton.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
	}

	/** Back to normal: hides the progress bar and shows the sound button if the row has a sound. */
	final void refresh() {
		progress.setVisibility(View.GONE);
		// Example: a soundIndex of 3 shows the button, while -1 leaves it gone after loading.
		soundButton.setVisibility(soundIndex == -1 ? View.GONE : View.VISIBLE);
	}
}
