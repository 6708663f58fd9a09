package com.evrivo.wrappers.sound;

import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldResource;
import com.evrivo.engine.sldStr;
import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.sound.SoundData;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Stands in for the Java sound core. A sound is resource SNDS id of the sound base: the sample
 * rate (big-endian int), then 16-bit mono PCM samples (little-endian).
 */
public class JavaSoundCore implements ISoundCore {
	private sldPRC reader;

	public void open(String dir, String name, sldTranslatorListener[] listeners, sldPRC reader) throws sldExceptionResource {
		reader.open(dir, name);
		this.reader = reader;
	}

	/** Sounds are found by id, so no string rules are needed. */
	public void setStringManager(sldStr strings) {
	}

	public SoundData getSoundData(int id) throws sldExceptionResource {
		sldResource res = new sldResource();
		reader.getResource(res, "SNDS", id);
		SoundData sound = new SoundData();
		sound.freq = ByteBuffer.wrap(res.data).getInt();
		sound.data = Arrays.copyOfRange(res.data, 4, res.size);
		return sound;
	}

	public void saveToFile(int id, String path) throws sldExceptionResource, IOException {
		SoundData sound = getSoundData(id);
		ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		header.put("RIFF".getBytes()).putInt(36 + sound.data.length).put("WAVEfmt ".getBytes())
				.putInt(16).putShort((short) 1).putShort((short) 1).putInt(sound.freq).putInt(sound.freq * 2)
				.putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(sound.data.length);
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(header.array());
			out.write(sound.data);
		}
	}
}
