/*
 * Wires an image button in a Start activity to delete input. Its click and long-click listeners
 * receive this object. clearAfterCursor drops the query text before the cursor and starts a new
 * search with the rest.
 */
package com.evrivo.italian_swedish.compact;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageButton;

public class ButtonBackSpace {
	ImageButton button;

	EditText editText;

	private Activity activity;

	/**
	 * The activity must be a Start, since clearAfterCursor casts it.
	 */
	public ButtonBackSpace(Activity activity, int buttonID, EditText editText) {
		this.button = (ImageButton) activity.findViewById(buttonID);
		this.editText = editText;
		this.activity = activity;
		// set listener on the button
		button.setFocusable(true);
		button.setOnClickListener(new BackSpaceClickListener(this));
		button.setOnLongClickListener(new BackSpaceLongClickListener(this));
	}

	protected boolean clearAfterCursor() {
		final int cursorPos = editText.getSelectionEnd();
		// The query comes from ClientState, not from the edit text; the edit text's cursor offset
		// is applied to the filtered query. For example, "house" with the cursor at 2 gives "use".
		// An unfocused field, or a cursor at or past the end, gives "".
		final String text = ClientState.getQuery();

		final String query = ((Start) activity).getDictionary().filterInput(text);
		if (!query.equals("")) {
			ClientState.setAutoSearch(false);
			// keep only the text after the cursor
			final String q = (cursorPos < query.length() && editText.isFocused()) ? query.substring(cursorPos) : "";
			editText.setText(q);
			((Start) activity).scheduleSearch(q);
		}

		// Always true, even when the filtered query is empty and nothing changes.
		return true;
	}

	protected final void focusEditText() {
		if (!editText.isFocused()) editText.requestFocus();
	}

	public final ImageButton getButton() {
		return button;
	}
	
}
