/*
 * Runs a started service that takes lookup requests as intent actions, turns each into a Message
 * and posts it to a ServiceHandler on its own background looper, where the work and the reply
 * broadcasts happen. The engine is prepared in onCreate through initEngine. onStart retries
 * initEngine while the bundle is still null, and otherwise routes each request by its exact action
 * string. The dictionary and engineBundle fields are the state that the handler and
 * ServiceTranslation read and rewrite.
 */
package com.evrivo.italian_swedish.compact.remote;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.view.WindowManager;

import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.italian_swedish.compact.Bundle;
import com.evrivo.italian_swedish.compact.ClientState;
import com.evrivo.italian_swedish.compact.Dictionary;
import com.evrivo.italian_swedish.compact.PhoneticRenderer;
import com.evrivo.italian_swedish.compact.Start;
import com.evrivo.italian_swedish.compact.StartThread;
import com.evrivo.italian_swedish.compact.Translation;
import com.evrivo.lvl.LVLChecker;

public class EvrivoService extends Service {

    private sldTranslatorListener[] listeners;
    Translation translation;
    /**
     * Dictionary the current request works on. ServiceHandler replaces it on every request and
     * ServiceTranslation reads it, so it only holds meaning while one message is being handled.
     */
    public Dictionary dictionary;
    /*package*/ Bundle engineBundle;
    private ServiceHandler handler;


    /**
     * Copies request extras into the message data under the handler's keys: articleId becomes
     * wordId and contentType becomes type. A missing articleId or dictId reads as -1, which the
     * handler takes as "not given"; for example, dictId -1 makes it fall back to the dir extra.
     */
    private static Message buildMessage(Intent intent, int what, String requestAction) {
        String word = intent.getStringExtra("word");
        String contentType = intent.getStringExtra("contentType");
        int wordId = intent.getIntExtra("articleId", -1);
        int dictId = intent.getIntExtra("dictId", -1);
        String direction = intent.getStringExtra("dir");

        Message msg = new Message();
        msg.what = what;
        android.os.Bundle bundle = msg.getData();
        bundle.putString("word", word);
        bundle.putString("type", contentType);
        bundle.putInt("wordId", wordId);
        bundle.putInt("dictId", dictId);
        bundle.putString("dir",direction);
        bundle.putString("action",requestAction);
        return msg;
    }

    private boolean initEngine() {
        translation = new ServiceTranslation(this, this);
        // The licensing status is true only when both checks pass, and it is handed on to the
        // listeners.
        boolean licStatus = Start.isFeatureEnabledB(this) && new LVLChecker(this).isLicensed();
        listeners = Start.createListeners(this, translation, licStatus, false);

        // ClientState is process-wide, so preferences, screen width and the phonetic renderer are
        // set up only by the first initialiser.
        if(!ClientState.isInitialized()){
            ClientState.setPreferences(Start.getPrefs(this));
            ClientState.setScreenWidth(((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth());
            PhoneticRenderer.init(this);
        }

        // The engine counts as ready only when StartThread returns a non-null bundle; onStart
        // checks that result to decide whether to retry.
        StartThread startThread = new StartThread(this, listeners);
        startThread.startAndWait();
        engineBundle = startThread.getBundle();
        return engineBundle != null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients reach the service only through started intents and get
        // answers as broadcasts.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // All requests run in order on this single background thread, so handler messages never
        // overlap one another.
        HandlerThread thread = new HandlerThread("evrivo thread");
        thread.start();

        handler = new ServiceHandler(this, thread.getLooper());
        initEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the handler thread; any messages still queued are discarded.
        handler.getLooper().quit();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);


        // Retries initialisation when onCreate failed. On a second failure, error code 3 goes
        // through the handler's error case to the matching response action; an unrecognised action
        // gets no reply.
        if(engineBundle == null && !initEngine()){
            String action = responseAction(intent.getAction());
            if (action != null) {
                Message errorMessage = Message.obtain(handler, 3, 3, 0, action);
                errorMessage.sendToTarget();
            }
            return;
        }

        String dataBackAction = intent.getAction();
        if(dataBackAction == null) {
            return;
        }
        // Actions must equal the package prefix plus the RequestAction name exactly; any other
        // action is ignored. GET_INFO and GET_ALL_INFO share case 1 and differ only in the
        // response action they map to.
        if(dataBackAction.equals("com.evrivo.italian_swedish.compact." + RequestAction.GET_INFO)
                || dataBackAction.equals("com.evrivo.italian_swedish.compact." + RequestAction.GET_ALL_INFO)) {
            String language = intent.getStringExtra("language");
            Message msg = new Message();
            msg.what = 1;
            msg.obj = language;
            msg.getData().putString("action",dataBackAction);
            handler.sendMessage(msg);
        } else if(dataBackAction.equals("com.evrivo.italian_swedish.compact."+RequestAction.GET_ARTICLE)) {
            Message msg = buildMessage(intent, 2, dataBackAction);
            handler.sendMessage(msg);
        } else if(dataBackAction.equals("com.evrivo.italian_swedish.compact." + RequestAction.GET_ARTICLE_NAME)) {
            Message msg = buildMessage(intent, 4, dataBackAction);
            handler.sendMessage(msg);
        } else if(dataBackAction.equals("com.evrivo.italian_swedish.compact." + RequestAction.FIND_ARTICLES)) {
            Message msg = buildMessage(intent, 5, dataBackAction);
            handler.sendMessage(msg);
        }
    }

    /**
     * Maps a request action to its reply action by suffix; for example, an action ending in
     * GET_ARTICLE_NAME maps to the RECEIVE_ARTICLE_NAME action. Null or unknown input yields null.
     * The suffixes do not shadow each other: GET_ALL_INFO does not end in GET_INFO, and
     * GET_ARTICLE_NAME does not end in GET_ARTICLE.
     */
    static String responseAction(String requestAction) {
        if(requestAction == null)
            return null;
        else if(requestAction.endsWith("GET_INFO"))
            return "com.paragon.evrivo.action.RECEIVE_INFO";
        else if(requestAction.endsWith("GET_ALL_INFO"))
            return "com.paragon.evrivo.action.RECEIVE_ALL_INFO";
        else if(requestAction.endsWith("GET_ARTICLE"))
            return "com.paragon.evrivo.action.RECEIVE_ARTICLE";
        else if(requestAction.endsWith("GET_ARTICLE_NAME"))
            return "com.paragon.evrivo.action.RECEIVE_ARTICLE_NAME";
        else if(requestAction.endsWith("FIND_ARTICLES"))
            return "com.paragon.evrivo.action.RECEIVE_FIND_ARTICLES";
        return null;
    }
}
