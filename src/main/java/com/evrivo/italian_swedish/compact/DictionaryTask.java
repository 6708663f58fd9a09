package com.evrivo.italian_swedish.compact;

/**
 * Prepares one index of the dictionary's indexer. Any exception is printed and swallowed.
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
			dictionary.sound.getSoundFile(dictionary.getWordItem(null, index, false).getSoundIndex());
        }
        catch(Exception exception) 
        {
            exception.printStackTrace(); 
        }
	}	
}
