/*
 * Translation whose dictionary is looked up on every call from the current word, so it uses
 * whichever dictionary the provider returns for that word.
 */
package com.evrivo.italian_swedish.compact;

import android.content.Context;

final class ProviderTranslation extends Translation
{
	final DictionaryProvider provider;
	
	public ProviderTranslation(DictionaryProvider provider, Context context)
	{ super(context); this.provider = provider;}

	@Override
	protected final Dictionary getDictionary() { return DictionaryProvider.dictionaryFor(ClientState.getCurrentWord()); }
	
}
