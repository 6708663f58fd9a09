/*
 * Handler that runs its messages on the looper given at construction and holds a reference to the
 * dictionary provider.
 */
package com.evrivo.italian_swedish.compact;

import android.os.Handler;
import android.os.Looper;

final class DictionaryProviderHandler extends Handler
{
	final DictionaryProvider provider;
	
	public DictionaryProviderHandler(DictionaryProvider provider, Looper looper)
	{
		super(looper);
		this.provider = provider;
	}

}
