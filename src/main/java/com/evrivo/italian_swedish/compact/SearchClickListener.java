/*
 * Click handler that starts a fuzzy search with the field's full text and the clicked view's id;
 * empty or whitespace-only text starts nothing.
 */
package com.evrivo.italian_swedish.compact;

import android.view.View;

final class SearchClickListener implements View.OnClickListener
{
	final FuzzySearch search;
	
	SearchClickListener(FuzzySearch search)	{ this.search = search; }
	
	@Override
	public final void onClick(View v)
	{
		String searchPrefix = search.searchField.getText().toString();
        if (!searchPrefix.trim().equals(""))
            search.startSearch(searchPrefix, v.getId());
	}

}
