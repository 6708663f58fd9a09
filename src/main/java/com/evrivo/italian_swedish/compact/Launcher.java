/*
 * Singleton that links the host activity to the dictionaries. create builds the instance, loads
 * preferences into ClientState and prepares a StartThread, and getInstance returns that instance
 * until release clears it. Word and position requests become Messages with codes 1, 2, 3 or 5,
 * sent to a LauncherHandler that handles them on its own thread. Translation runs on new threads
 * through TranslateRunnable, and sound loading through Launcher$Player. The current dictionary is
 * taken lazily from the Bundle state, so setState must be called before most methods.
 */
package com.evrivo.italian_swedish.compact;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.evrivo.engine.sldExceptionInternal;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.flash.WrappersActionDB;

public class Launcher {
    Activity hostActivity;
	/**
	 * Set by setState; most lookups dereference it without a null check.
	 */
	Bundle state = null;
	ITranslationProgress translationProgress;
	private Handler handler = new LauncherHandler(this);
	StartThread startThread;
	/**
	 * Replaced by each create call and cleared by release, so getInstance returns null before
	 * create and after release.
	 */
	private static Launcher instance;
	
	private Launcher(Activity parent){
		this.hostActivity = parent;
        ClientState.setPreferences(Start.getPrefs(hostActivity));
		
		Translation translation = new Translation(hostActivity);
		
		startThread = new StartThread(hostActivity, Start.createListeners(hostActivity, translation, false, true));
	}
	
	public static Launcher getInstance(){
		return instance;
	}
	public static Launcher create(Activity parent){
		instance = new Launcher(parent);
		return instance;
	}

	/**
	 * Static helper that takes the launcher explicitly; a null word is ignored.
	 */
	static void selectAndTranslate(Launcher launcher, WordItem wordItem) {
		if (wordItem != null) {
			ClientState.setCurrentWord(wordItem);
			launcher.translateAsync(wordItem);
		}
	}
	
	public final TranslateActivity getTranslateActivity() {
		return this.translateActivity;
	}
	TranslateActivity translateActivity;
	
	public final void setTranslateActivity(TranslateActivity translateActivity){
		this.translateActivity = translateActivity;
	}
	
	/**
	 * Reads the saved direction, filter state and translation word from the activity's private
	 * preferences. If no direction was saved, getCurrentDictionary falls back to the state's
	 * default dictionary, so state must already be set.
	 */
	public final void restoreState() {
		ClientState.setInitialized(true);
		ClientState.setScreenWidth(hostActivity.getWindowManager().getDefaultDisplay().getWidth());
		SharedPreferences pref = hostActivity.getPreferences(Activity.MODE_PRIVATE);
		String s = pref.getString("ActiveDirection", null);
		if(s != null){
			this.dictionary = state.getDictionaryByDirection(new Direction(s));
		}
		getCurrentDictionary().setFilterState(pref.getInt("FilterState", 0));
		ClientState.setTranslationWord(pref.getString("TranslationWord", ""));
		
		PhoneticRenderer.init(hostActivity);
		WrappersActionDB.init(hostActivity);
	}

    public final Handler getHandler() {
    	return handler;
    }

    public final void updateDictionary() {
        Direction direction = getCurrentDictionary().getDirection();
        dictionary = state.getDictionaryByDirection(direction);
    }

    final Bundle getState(){
    	return this.state;
    }
    private Dictionary dictionary;
    
    public final void setState(Bundle state){
    	this.state = state;
    }
    public final void setDictionary(Dictionary dictionary){
    	this.dictionary = dictionary;
    }
    /**
     * Picks the state's default dictionary lazily on first use, and returns null only while both
     * dictionary and state are unset. Synchronized so that concurrent first calls assign it once.
     */
    final synchronized Dictionary getCurrentDictionary() {
    	if(dictionary == null){
    		if(state == null){
    			return null;
    		}
    		dictionary = state.getDefaultDictionary();
    	}
    	return dictionary;
    }
    
    /**
     * Finds the word's dictionary by id and, as a side effect, selects the word in it.
     */
    final Dictionary getDictionaryFor(WordItem wordItem) {
        if (wordItem == null) return null;

        final Dictionary dictionary = state.getDictionaryById(wordItem.getDictionaryId());
        dictionary.selectWord(wordItem);
        return dictionary;
    }
    
    /**
     * Code 2 carries a word and a dictionary id; requestWordId adds a wordId to the same data
     * bundle.
     */
    private Message buildWordMessage(String word, int dictId) {
        Message message = Message.obtain(handler, 2);
        message.getData().putString("word", word);
        message.getData().putInt("dictId", dictId);
        return message;
    }
    /**
     * Code 3 carries a dictionary id and a list position.
     */
    private Message buildPositionMessage(int dict, int position) {
        Message message = Message.obtain(handler, 3);
        message.getData().putInt("position", position);
        message.getData().putInt("dictId", dict);
        return message;
    }
    
	public final void queueWord(WordItem wordItem) {
	    // Code 1 carries the WordItem itself as the message object, not in the data bundle.
	    Message message = Message.obtain(handler, 1, wordItem);
	    handler.sendMessage(message);
	}
	
	public final void requestWordId(String word, int dictId, int wordId) {
        Message message = buildWordMessage(word, dictId);
        message.getData().putInt("wordId", wordId);
        handler.sendMessage(message);
    }
    
    /**
     * In dirMode the word is looked up in the reverse dictionary of id. The request is dropped if
     * id is unknown or the dictionary has no reverse dictionary.
     */
    public final void lookupWord(String word, int id, boolean dirMode) {
	    int dictId = id;
	    if (dirMode) {
	        Dictionary dictionary = state.getDictionaryById(id);
	        if (dictionary == null || !dictionary.hasReverseDictionary()) {
	            return;
	        }
	        dictId = dictionary.getReverseDictionary().dictId;
	    }
	    handler.sendMessage(buildWordMessage(word, dictId));
	}
    
    /**
     * Code 2 for a word of the current dictionary.
     */
    final void openWord(String word) {
        handler.sendMessage(buildWordMessage(word, getCurrentDictionary().dictId));
    }

    public final void requestPosition(int dict, int position) {
        handler.sendMessage(buildPositionMessage(dict, position));
    }
    
    public final StartThread getStartThread(){
    	return this.startThread;
    }

    
    /**
     * A new thread starts only when there is no progress tracker or the tracker reports ready.
     * Otherwise the request is dropped rather than queued.
     */
    final synchronized void translateAsync(WordItem wordItem) {
        if (translationProgress == null || translationProgress.isReady()) {
            Thread translation = new Thread(new TranslateRunnable(this, wordItem));
            translation.start();
        }
    }
    /**
     * Acts only on a word that has a word id or a translation. It updates ClientState, adds the
     * word to history, sends code 5 with the current list's selected position, then translates
     * asynchronously.
     */
    final void recordHistory(WordItem wordItem) {
    	
        if (wordItem == null) return;
        if (wordItem.getWordId() != -1 || wordItem.getTranslation() != null) {
			ClientState.setCurrentWord(wordItem);
			final Dictionary dictionary = getDictionaryFor(wordItem);
			dictionary.selectWord(wordItem);
			final String word = wordItem.getWord();
				ClientState.setTranslationWord(word);
			ClientState.setListPosition(wordItem.getListPosition());
			final History history = ResourseApp.getStart().getHistory();
			// History keeps only the part before the first tab
			int tabIndex = word.indexOf("\t");
			// Example: "casa\thouse" gets the display word "casa", and a word without a tab is
			// kept whole.
			wordItem.setDisplayWord(tabIndex >= 0 ? word.substring(0, tabIndex) : word);
			history.add(wordItem);

            int position = ClientState.getCurrentList().getSelectedPosition();
            Message message = Message.obtain(handler, 5);
            message.getData().putInt("position", position);
            handler.sendMessage(message);
            translateAsync(wordItem);
        }
    }

	public final void translateWord(WordItem wordItem) {
        if (wordItem != null) {
            // A WordItem that needsCopy is replaced by a copy, so the translation and display word
            // are set on the copy and not on the caller's object.
            if (wordItem.needsCopy()) {
                wordItem = new WordItem(wordItem);
            }
            if (wordItem.getTranslation() == null) {
                try {
                    // On a dictionary error the trace is printed and the word still goes to
                    // recordHistory without a translation. recordHistory then skips it unless it
                    // has a word id.
                    wordItem.setTranslation(getDictionaryFor(wordItem).translate(wordItem.getWord()));
                } catch (sldExceptionResource sldExcept) {
                    sldExcept.printStackTrace();
                } catch (sldExceptionInternal sldExcept) {
                    sldExcept.printStackTrace();
                }
            }
            recordHistory(wordItem);
        }
    }
	
	public final void selectWord(int dict, String word) {
        // A result of -1 means the word was not found, and no message is sent.
        final int position = state.getDictionaryById(dict).getWordIndex(word);
        if (position != -1) {
            requestPosition(dict, position);
        }
    }
	public final void playWord(int dict, int position, ViewHolderList list) {
        final Dictionary dictionary;
        // A dict of -1 selects the current dictionary.
        if (dict == -1) {
            dictionary = getCurrentDictionary();
        } else {
            dictionary = state.getDictionaryById(dict);
        }
        // The progress indicator is shown only when a list is given and the sound is not loaded
        // yet. ListRefreshRunnable receives the same flag.
        final boolean showProgress = list != null && ! dictionary.isSoundLoaded(position);
        if( showProgress) {
            list.showProgress();
        }
		new Thread(new Launcher$Player(this, dictionary, position, new ListRefreshRunnable(this, showProgress, list))).start();
    }

    /**
     * A second call closes nothing, because state is already null.
     */
    public final void release() {
        // instance is cleared even when state was already null, so getInstance returns null after
        // any call.
        if (state != null) {
            state.close();
            state = null;
        }
        instance = null;
    }
	
}
