package com.evrivo.wrappers.sound;

import com.evrivo.engine.sldException;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldStr;
import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.sound.SoundData;

import java.io.IOException;

/**
 * Stands in for the sound core: the sounds of a sound base (dir/name.prc) by sound id.
 */
public interface ISoundCore {
	void open(String dir, String name, sldTranslatorListener[] listeners, sldPRC reader) throws sldException;

	void setStringManager(sldStr strings);

	SoundData getSoundData(int id) throws sldExceptionResource, IOException;

	/** Writes sound id to path as a WAV file. */
	void saveToFile(int id, String path) throws sldExceptionResource, IOException;
}
