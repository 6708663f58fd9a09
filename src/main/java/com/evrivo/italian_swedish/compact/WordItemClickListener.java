/*
 * Opens the tapped word from the fuzzy-search list. When the results come from a filtered engine,
 * the item's id is first mapped back to its id in the unfiltered dictionary. That id is written
 * into the item before the item is opened.
 */
package com.evrivo.italian_swedish.compact;

import android.view.View;
import android.widget.AdapterView;

import com.evrivo.engine.IFilteredDictionary;

final class WordItemClickListener implements AdapterView.OnItemClickListener
{
	final FuzzySearch search;
	
	WordItemClickListener(FuzzySearch search)
	{
		this.search = search;
	}
	
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        WordItem item = (WordItem)search.adapter.getItem(position);
        // A null item at the tapped position is ignored.
        if(item != null)
        {
            int newWordId = item.getWordId();
            Dictionary dictionary = FuzzySearch.results;
            
            if(dictionary.engine instanceof IFilteredDictionary)
            {
                newWordId = ((IFilteredDictionary)dictionary.engine).getOriginalWordId(newWordId);
            }
            
            item.setWordId(newWordId);
            Utils.openWord(search, item);
        }
    }
}
