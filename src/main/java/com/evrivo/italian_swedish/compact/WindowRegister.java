/*
 * Builds the registration dialog in code and hands the OK press to a licence check. The three code
 * fields live in a static array so that the watchers on the first two fields and the submit
 * listener can reach them. start must run before any of them, and each call replaces the array.
 * All views and dialogs use the context held by the DialogUtils singleton.
 */
package com.evrivo.italian_swedish.compact;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evrivo.lvl.LVLChecker;

/**
 * The registration code dialog: three fields of five characters.
 */
final class WindowRegister {
	static EditText[] codeFields;

	/** Shows the code fields; a full field moves the focus to the next one. */
	static void start() {
		DialogUtils utils = DialogUtils.getInstance();
		LinearLayout layout = new LinearLayout(utils.context);
		codeFields = new EditText[3];
		for (int i = 0; i < codeFields.length; i++) {
			codeFields[i] = new EditText(utils.context);
			// LengthFilter caps each field at five characters, pasted text included.
			codeFields[i].setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
			// Width 0 with weight 1 gives the three fields equal shares of the row.
			layout.addView(codeFields[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		codeFields[0].addTextChangedListener(new RegisterFirstFieldWatcher());
		codeFields[1].addTextChangedListener(new RegisterSecondFieldWatcher());
		new AlertDialog.Builder(utils.context)
				.setTitle(R.string.HTML_INFO_REGISTER_DICTIONARY)
				.setView(layout)
				.setPositiveButton(android.R.string.ok, new RegisterSubmitListener(utils))
				.setNegativeButton(android.R.string.cancel, new DismissListener(utils))
				.show();
	}

	/**
	 * Asks the licence check. Nothing here registers: a refusal leaves the app unregistered and
	 * says so, and OK offers the registration again.
	 */
	static void submit(DialogUtils utils) {
		if (!new LVLChecker(utils.context).isLicensed())
			new AlertDialog.Builder(utils.context)
					.setMessage(R.string.text_notregistered)
					.setPositiveButton(android.R.string.ok, new DismissRefreshListener(utils))
					.show();
	}
}
