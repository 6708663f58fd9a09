package com.evrivo.italian_swedish.compact;

/**
 * Renders the sound of the current list's row index into the sound cache. Any exception is
 * printed and swallowed.
 */
final class DictionaryTask implements Runnable
{
	final Dictionary dictionary;
	final int index;
	
	DictionaryTask(Dictionary dictionary, int index)
	{
		this.dictionary = dictionary;
		this.index = index;
	}

	@Override
	public final void run()
	{			
		try
		{	
			dictionary.sound.getSoundFile(((WordItem) ClientState.getCurrentList().getItem(index)).getSoundIndex());
        }
        catch(Exception exception) 
        {
            exception.printStackTrace(); 
        }
	}	
}
