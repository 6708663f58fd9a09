/*
 * Key handler that, for any printing key, replaces the search field's text with that single
 * character and focuses the field. Returning false lets normal key handling continue.
 */
package com.evrivo.italian_swedish.compact;

import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener implements View.OnKeyListener
{
	final FuzzySearch search;

	SearchKeyListener(FuzzySearch search){ this.search = search;}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent e)
	{
        if (e.isPrintingKey())
        {
        	search.searchField.setText(String.valueOf((char)e.getUnicodeChar()));
        	search.searchField.requestFocus();	
        }
	    return false;
	}
 	
}
