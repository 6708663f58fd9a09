/*
 * Back-space button for the fuzzy-search field, whose after-cursor clearing keeps only the text to
 * the right of the selection end.
 */
package com.evrivo.italian_swedish.compact;

import android.app.Activity;
import android.widget.EditText;

final class ClearSearchButton extends ButtonBackSpace
{
	final FuzzySearch search;
	
	ClearSearchButton(FuzzySearch search, Activity activity, EditText searchEdit)
	{
		super(activity, R.id.clear_search_button, searchEdit);
		this.search = search;
	}

	@Override
	protected final boolean clearAfterCursor()
	{
		int pos = search.searchField.getSelectionEnd();
		
		String text = search.searchField.getText().toString();
		if (!text.equals("")) {
			String s = "";
			// Text after the cursor survives only when the field has focus, otherwise the field is
			// emptied; for example "house" with the cursor at 2 and focus becomes "use".
			if (pos < text.length()) {
				if (search.searchField.isFocused()) {
					s = text.substring(pos);
				}
			}
			search.searchField.setText(s);
		}
		return true;
	}
}
