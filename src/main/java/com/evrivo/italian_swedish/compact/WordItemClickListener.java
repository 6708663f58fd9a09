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
    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // A null item is ignored.
        WordItem worditem = (WordItem)search.adapter.getItem(position);
        if(worditem != null)
        {
            int wordId = worditem.getWordId();
            int newWordId = wordId;
            Dictionary dictionary = FuzzySearch.results;
            
            // Filtered engines give words their own ids. The item is rewritten to the original id
            // before opening.
            if(dictionary.engine instanceof IFilteredDictionary)
            {
                IFilteredDictionary ifiltereddictionary = (IFilteredDictionary)dictionary.engine;
                newWordId = ifiltereddictionary.getOriginalWordId(newWordId);
            }
            
            worditem.setWordId(newWordId);
            Utils.openWord(search, worditem);
        }
    }
}
