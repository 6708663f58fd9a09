package com.evrivo.italian_swedish.compact;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.flash.TranslatorToText;
import com.paragon.Iservice.IRemoteService;
import com.paragon.Iservice.IRemoteServiceCallback;

import java.util.HashMap;

/**
 * The service other apps bind to. Bound with the action IRemoteService it registers callbacks,
 * which hear when a source update ends; otherwise it answers IEvrivoService about the entries of
 * the loaded dictionaries, which are addressed by URIs as Start.buildUri builds them.
 */
public class RemoteEvriVoService extends Service {

    /** The loaded dictionaries, null until a service has loaded them. */
    static Bundle dictionaryManager;
    /** The source and lexeme texts of each URI already updated. */
    static final HashMap<Uri, CharSequence[]> sourceCache = new HashMap<Uri, CharSequence[]>();

    final RemoteCallbackList<IRemoteServiceCallback> callbacks = new RemoteCallbackList<IRemoteServiceCallback>();
    Handler handler;
    /** The URI that the next source update (message 1) reads. */
    Uri pendingUri;

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("remote evrivo thread");
        thread.start();
        handler = new ServiceMessageHandler(this, thread.getLooper());
        if (dictionaryManager == null) {
            if (!ClientState.isInitialized())
                ClientState.setPreferences(Start.getPrefs(this));
            TranslatorToText translator = TranslatorToText.getInstance(this, 100);
            StartThread startThread = new StartThread(this, new sldTranslatorListener[] {translator, translator, translator});
            startThread.load();
            dictionaryManager = startThread.getBundle();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (IRemoteService.class.getName().equals(intent.getAction()))
            return new CallbackRegistrationStub(this);
        return new EvriVoServiceStub(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callbacks.kill();
        handler.getLooper().quit();
    }

    /**
     * Translates the entry of uri and keeps its texts: the headword as the source text and the
     * article as plain text as the lexeme text, in ClientState.sourceInfo and in sourceCache.
     * When that fails, both texts are empty.
     */
    final void updateSource(Uri uri) {
        try {
            Dictionary dictionary = dictionaryManager.getDictionaryById(Integer.parseInt(uri.getLastPathSegment()));
            int id = Integer.parseInt(uri.getQueryParameter("id"));
            dictionary.translate(id);
            ClientState.sourceInfo = new SourceInfo(dictionary.getWord(id), TranslatorToText.getSpannedText());
            sourceCache.put(uri, new CharSequence[] {ClientState.sourceInfo.getSourceText(), ClientState.sourceInfo.getLexemeText()});
        } catch (Exception e) {
            e.printStackTrace();
            ClientState.sourceInfo = new SourceInfo("", "");
        }
    }
}
