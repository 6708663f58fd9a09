/*
 * Ties a dictionary's sounds to a cache folder in the app's cache directory. The constructor loads
 * a master SoundBase using the first label as its base name and a peer using the second, then
 * creates the soundCache folder. The Player is a lazily made static shared by every Sound.
 * clearCache deletes the folder's files and empties the shared list SoundBase uses to bound its
 * cache.
 */
package com.evrivo.italian_swedish.compact;

import android.content.Context;

import com.evrivo.engine.sldDecoder;
import com.evrivo.engine.sldTranslatorListener;

import java.io.File;
import java.util.ArrayList;

public class Sound {

    private static Sound$Player player;

    private Sound$SoundBase soundBase;
    private String dictionaryName;
	private String labelOne;
	private String labelTwo;
    /**
     * Static, so clearCache empties the folder of the most recently constructed Sound.
     */
    private static File cacheDir;
    /**
     * Files in the order they were added, oldest first, shared by every SoundBase.
     */
    static ArrayList cachedFiles = new ArrayList();

    String cachePath;

	public final Sound$SoundBase getSoundBase()
	{
		return soundBase;
	}

	public Sound(Context context, String dictionaryFileName, sldDecoder decoder)
    {
		Translation translation = new Translation(context);
		sldTranslatorListener callbacks[] = Start.createListeners(context, translation, false, false);
		dictionaryName = dictionaryFileName;
		labelOne = context.getString(R.string.sound_label1);
		labelTwo = context.getString(R.string.sound_label2);
		soundBase = new Sound$SoundBase(this);
		// The master uses labelOne as its base name; labelTwo, passed as descr, becomes the peer's
		// base name.
		soundBase.load(decoder, dictionaryName, labelOne, labelTwo, new Sound$SoundBase(this), callbacks, true);

		cachePath = context.getCacheDir().getAbsolutePath() + "/soundCache";
		cacheDir = new File(cachePath);
        try
        {
            if(!cacheDir.exists())
            {
                // A folder that cannot be created makes the constructor fail.
                if(!cacheDir.mkdirs())
                    throw new Exception();
            }
        }
        catch(Exception e)
        {
            // The declared return type only lets this be written as a throw; rethrow throws the
            // exception itself, unwrapped.
            throw rethrow(e);
        }
    }

    public static Sound$Player getPlayer(Context context)
    {
        if(player == null)
            player = new Sound$Player(context);
        return player;
    }

    public static void clearCache()
    {
        ResourseApp.clearDirectory(cacheDir);
        cachedFiles.clear();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast is erased, so the original exception propagates unchanged.
        throw (T) thrown;
    }
}
