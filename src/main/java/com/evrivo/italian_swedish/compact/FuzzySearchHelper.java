/*
 * Adapter tied to a fuzzy search: sounds play through the search itself, words come from the
 * shared static results dictionary, and input text comes from its search field.
 */
package com.evrivo.italian_swedish.compact;

import android.content.Context;
import android.widget.EditText;

final class FuzzySearchHelper extends Adp
{
	final FuzzySearch search;
	
	FuzzySearchHelper(FuzzySearch search, Context context)
	{
		super(context);
		this.search = search;
	}
	
	@Override
	protected final IPlaySound getSoundPlayer() { return search; }
	@Override
	protected final Dictionary getDictionary() { return FuzzySearch.results; }
	@Override
	protected final EditText getEditText() { return search.searchField; }
}
