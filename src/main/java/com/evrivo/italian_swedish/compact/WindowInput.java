/*
 * Wires Start's input field to three listeners at construction and owns the KeyboardManager that
 * sets the input method for a language and hides the keyboard. Each listener is given this object,
 * so it can reach the field, the activity and the backPressed flag.
 */
package com.evrivo.italian_swedish.compact;

import android.widget.EditText;

/**
 * Start's input field: typing positions the list, enter opens the word and back leaves.
 */
public class WindowInput {

	final Start activity;
	final EditText editText;
	boolean backPressed;
	private final KeyboardManager keyboard;

	public WindowInput(Start activity) {
		this.activity = activity;
		editText = (EditText) activity.findViewById(R.id.input);
		keyboard = new KeyboardManager(activity);
		editText.addTextChangedListener(new InputTextWatcher(this));
		editText.setOnKeyListener(new InputKeyListener(this));
		editText.setOnFocusChangeListener(new InputFocusListener(this));
	}

	public final EditText getEditText() {
		return editText;
	}

	/** Sets the field up for typing in the given language. */
	public final void setupInput(EditText field, int languageId) {
		// Works on whatever field is passed, not only the input field held here.
		keyboard.applyImeLayout(field, languageId);
	}

	/** Leaving the field hides the keyboard. */
	final void onFocusLost() {
		keyboard.hideKeyboard(editText);
	}
}
