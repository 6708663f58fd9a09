package com.evrivo.italian_swedish.compact;

import android.content.Context;

import com.evrivo.engine.sldBundle;
import com.evrivo.engine.sldDecoder;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldTranslatorListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the dictionary bases and builds the app's Bundle. The files of the download folders
 * (/sdcard/streaming_folder_name, then the app's files) win; else the ones shipped in the assets
 * are used. The bases of the two directions (trial_file1, trial_file2) are read with FastSldFile
 * from a file, or with sldPRCBundle from Start's assets; without Start, as in a provider or a
 * service, those of the assets get a copy in the app's files, as the sound and the morphology do.
 */
public class StartThread extends Thread {

	private final Context context;
	private final sldTranslatorListener[] listeners;
	private Bundle bundle;

	public StartThread(Context context, sldTranslatorListener[] listeners) {
		this.context = context;
		this.listeners = listeners;
	}

	@Override
	public void run() {
		load();
	}

	public final void startAndWait() {
		start();
		getBundle();
	}

	/** Opens the bases afresh, so that a base just downloaded is used. */
	public final void prepare() {
		load();
	}

	/**
	 * True while no base is open: the base has still to be loaded, that is downloaded, first
	 * (StartupTask then opens LoadBase).
	 */
	public final boolean isBaseMissing() {
		return bundle == null;
	}

	public final Dictionary getDictionary() {
		return bundle.getDefaultDictionary();
	}

	/** The bundle, once a started load is done; null when the bases could not be opened. */
	public final Bundle getBundle() {
		try {
			join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	public final synchronized void load() {
		try {
			File folder = new File("/sdcard/" + context.getString(R.string.streaming_folder_name));
			sldDecoder decoder = new sldDecoder(open(folder, R.string.trial_file1), listeners, 0);
			sldDecoder second = null;
			try {
				second = new sldDecoder(open(folder, R.string.trial_file2), listeners, 0);
				decoder.setPair(second);
			} catch (sldExceptionResource e) {
				e.printStackTrace();
			}
			File dir = fileDir(folder, new int[] {R.string.whole_file1, R.string.sound_label1, R.string.sound_label2});
			Morphology morphology = null;
			try {
				morphology = new Morphology(dir.getPath(), context.getString(R.string.whole_file1), listeners);
			} catch (sldExceptionResource e) {
				e.printStackTrace();
			}
			bundle = new Bundle(decoder, new sldBundle(second), new Sound(context, dir.getPath(), decoder), morphology);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private sldPRC open(File folder, int name) throws sldExceptionResource {
		String base = context.getString(name) + ".prc";
		if (Start.getInstance() != null && !new File(folder, base).exists() && !new File(context.getFilesDir(), base).exists()) {
			sldPRC asset = new sldPRCBundle();
			asset.open(folder.getPath(), context.getString(name));
			return asset;
		}
		sldPRC prc = new FastSldFile();
		try {
			prc.open(fileDir(folder, new int[] {name}).getPath(), context.getString(name));
		} catch (IOException e) {
			throw new sldExceptionResource(516);
		}
		return prc;
	}

	/**
	 * The download folder when it holds the first file, else the app's files with copies from the
	 * assets. A part neither downloaded nor shipped stays absent: the base opens without it.
	 */
	private File fileDir(File folder, int[] names) throws IOException {
		if (new File(folder, context.getString(names[0]) + ".prc").exists())
			return folder;
		for (int name : names) {
			File file = new File(context.getFilesDir(), context.getString(name) + ".prc");
			if (file.exists())
				continue;
			InputStream in;
			try {
				in = context.getAssets().open(file.getName());
			} catch (FileNotFoundException e) {
				continue;
			}
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[65536];
				for (int n; (n = in.read(buffer)) > 0; )
					out.write(buffer, 0, n);
			} finally {
				in.close();
				out.close();
			}
		}
		return context.getFilesDir();
	}
}
