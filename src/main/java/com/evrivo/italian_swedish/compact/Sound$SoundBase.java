/*
 * Wraps one side's sound core, opened from a sound base file, together with a peer object for the
 * paired direction. Rendered sounds are cached as wav files in the owner's cache directory. load
 * opens the core when a base name is given, and on the master side also loads the peer with the
 * pair dictionary. getSoundFile returns the cached file or renders it, then records it in the list
 * shared by all instances, deleting the oldest file once the list passes 10 entries.
 */
package com.evrivo.italian_swedish.compact;

import com.evrivo.engine.IDictionary;
import com.evrivo.engine.IPairDictionary;
import com.evrivo.engine.sldException;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.sound.SoundData;
import com.evrivo.wrappers.sound.ISoundCore;
import com.evrivo.wrappers.sound.JNISoundCore;
import com.evrivo.wrappers.sound.JavaSoundCore;

import java.io.File;
import java.io.IOException;

public class Sound$SoundBase
{

    /**
     * Null when no base name was given or opening failed; isAvailable tests this.
     */
    private ISoundCore soundCore;
    private String fileBase;
    /**
     * On the master this is the pair dictionary's object; on the peer it points back to the
     * master.
     */
    private Sound$SoundBase peer;
    /**
     * Assigned only when the core is opened.
     */
    private sldPRC reader;
	final Sound owner;

	public Sound$SoundBase(Sound sound)
    {
		this.owner = sound;
		// The native or Java core is chosen by a ClientState setting.
		soundCore = ClientState.useNativeSound() ? new JNISoundCore() : new JavaSoundCore();
	}

	final void load(IDictionary dict, String dsnFileFullName, String fileBase, String descr, Sound$SoundBase peerSound, sldTranslatorListener callbacks[], boolean isMaster)
    {
        try
        {
            this.fileBase = fileBase;
            peer = peerSound;
            // An empty base name means this side has no sound.
            if(fileBase.compareTo("") != 0)
            {
                soundCore.open(dsnFileFullName, fileBase, callbacks, reader = new sldPRCFile());
                soundCore.setStringManager(dict.getStringManager());
            } else
            {
                soundCore = null;
            }
			// The peer gets descr as its base name, an empty descr and false for isMaster, so
			// loading stops after one level.
			if (isMaster && dict instanceof IPairDictionary)
				peer.load(((IPairDictionary) dict).getPair(), dsnFileFullName, descr, "", this, callbacks, false);
        }
        catch(sldException e)
        {
            // Any engine error leaves this side without sound instead of failing the caller.
            soundCore = null;
            e.printStackTrace();
        }
    }

    private File fileFor(int id)
    {
        // For example, file base "snd" and id 7 give <cachePath>/snd_7.wav.
        return new File( owner.cachePath + "/" + fileBase + "_" + id + ".wav");
    }

    public final void renderToFile(int id, File file)
            throws sldExceptionResource, IOException
    {
        // The core writes the rendered sound straight to the file's absolute path.
        soundCore.saveToFile(id, file.getAbsolutePath());
    }

    public final boolean isAvailable()
    {
        return soundCore != null;
    }

    public final synchronized boolean isCached(int id)
    {
        return fileFor(id).exists();
    }

    /** The sound base file; null on a side without sound. */
    public final sldPRC getReader()
    {
        return reader;
    }

    public final ISoundCore getSoundCore()
    {
        return soundCore;
    }

	public final synchronized File getSoundFile(int id)
            throws sldExceptionResource, IOException
    {
        File file = fileFor(id);
        if(file.exists())
        {
            // A file already on disk, possibly from an earlier run, is counted in the shared list
            // on first use.
            if(!Sound.cachedFiles.contains(file))
            {
                Sound.cachedFiles.add(file);
                // When the eleventh file is added, entry 0, the oldest added, is deleted; if the
                // delete fails, the entry stays.
                if(Sound.cachedFiles.size() > 10)
                {
                    File oldest = (File)Sound.cachedFiles.get(0);
                    if(oldest.delete())
                        Sound.cachedFiles.remove(0);
                }
            }
            return file;
        }
        renderToFile(id, file);
        // wait until the rendered file appears
        try
		{
            // Polls every 50 ms; an interrupt ends the wait and the file is returned whether or
            // not it exists.
            while(!file.exists())
            {
                Thread.sleep(50L);
            }
        }
		catch(InterruptedException interruptedexception)
        {
        }
        if(!Sound.cachedFiles.contains(file))
        {
            Sound.cachedFiles.add(file);
            if(Sound.cachedFiles.size() > 10)
            {
                File oldest = (File)Sound.cachedFiles.get(0);
                if(oldest.delete())
                    Sound.cachedFiles.remove(0);
            }
        }
        return file;
    }

	public final Sound$SoundBase getPeer()
    {
        return peer;
    }

    public final SoundData getSoundData(int id)
            throws sldExceptionResource, IOException
    {
        return soundCore.getSoundData(id);
    }
}
