package com.evrivo.italian_swedish.compact;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evrivo.engine.sldExceptionInternal;
import com.evrivo.engine.sldExceptionResource;

/**
 * Activity for looking up a word and returning it to the caller.
 */

public class LookupCard extends ListActivity
        implements AdapterView.OnItemClickListener, IPlaySound {

    Handler handler = new Handler();

    /**
     * Current active dictionary.
     */
    Dictionary dictionary;

    /**
     * Search query window.
     */
    EditText searchField;

    /** Keyboard support class */
    KeyboardManager keyboard;

    /**
     * Adapter maintaining current matching results.
     */
    private Adp adapter;
    private Language language;

    /**
     * Title text view.
     */
    private TextView titleView;

    /**
     * Set of dictionaries.
     */
    private Bundle dictionaries;


    private int languageIndex(Language language) {
        return Utils.resolveLanguage(this, language.getId());
    }


    /**
     * Switch to the dictionary of the reverse direction.
     */
    private void refreshLookup() {

        // Returns when dictionary.hasReverseDictionary() is false. onPrepareOptionsMenu hides the menu item under the
        // same condition.
        if (!dictionary.hasReverseDictionary())
            return;

        // The keyboard is hidden before switching. At the end, the current query is searched again
        // in the reverse dictionary.
        keyboard.hideKeyboard(searchField);

        // Open dictionary of the reverse direction
        Direction reverse = dictionary.getDirection().reverse();
        setDictionary(dictionaries.getDictionaryByDirection(reverse));

        final int langIdx = languageIndex(this.language);

        // update header
        updateTitle(dictionary.getInfo().getText(langIdx, 0));

        // inform the user that dictionary has been changed
        final String toastText = getString(R.string.lookup_info_text_short) + " " + dictionary.getInfo().getText(langIdx, 3);
        Utils.showToast(this, toastText, R.drawable.ic_dialog_info);

        // Refresh word list
        refreshList();
        selectWord(searchField.getText().toString());
    }


    /**
     * Set default dictionary.
     */
    private void setDictionary(Dictionary dict) {
        // Work is done only when the instance changes, and the keyboard manager is created on the
        // first change. In onCreate, searchField is set before the first call and the adapter
        // after it, so the IME layout is applied but no adapter is notified.
        boolean dictionaryChanged = dictionary != dict;

        dictionary = dict;

        if (dictionaryChanged) {
            if (keyboard == null) {
                keyboard = new KeyboardManager(this);
            }

            if (searchField != null) {
                keyboard.applyImeLayout(searchField, dict.getInputLanguage());
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Obtain the new list of matching words.
     */
    private synchronized void refreshList() {
        Adp adapter = (Adp) getListAdapter();
        getListView().setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void updateTitle(String dictName) {
        titleView.setText(
                ClientState.formatTitle(this, dictName, titleView, dictionary.getInfo(), language.getId()));
    }

    /**
     * Select the most matching word and scroll to it so that it would be
     * displayed on top of the list.
     * @param query The search expression.
     */
    private void selectWord(String query) {
        if (dictionary.hasWord(query)) {
            adapter.notifyDataSetChanged();
        }

        try {
            int wordIndex = dictionary.findWord(query);
            // A word that is no headword selects the nearest one.
            if (wordIndex == -1) wordIndex = dictionary.getWordItem(query, -1, false).getListPosition();
            // The offset is 12 pixels from the top of the list.
            final int offset = 12;

            getListView().setSelectionFromTop(wordIndex, offset);
        } catch (sldExceptionResource e) {
            e.printStackTrace();
        } catch (sldExceptionInternal e) {
            e.printStackTrace();
        }
    }

    /** Play definition sound implementation */
    @Override
    public final void playSound(ViewHolderList holder, int dictId) {
        final int index = holder.soundIndex;

        Dictionary dict;
        // A dictId of -1 selects the default dictionary.
        if (dictId == -1) {
            dict = dictionaries.getDefaultDictionary();
        } else {
            dict = dictionaries.getDictionaryById(dictId);
        }

        boolean initialPlay = !dict.isSoundLoaded(index);

        // The progress bar is shown and holder.showProgress() is called before the thread starts
        // only when isSoundLoaded(index) is false.
        if (initialPlay) {
            setProgressBarVisibility(true);
            holder.showProgress();
        }

        // Each call starts a separate thread, and LookupCard$Player locks the dictionary while it
        // works.
        Thread t = new Thread(new LookupCard$Player(this, dict, index, new ProgressRunnable(this, initialPlay, holder)));
        t.start();
    }

    public final void onWordChosen(final String word) {
        // The reverse direction is opened only when just that one has a word beginning with word.
        if (dictionary.prefixMatches(word, 0) < dictionary.prefixMatches(word, 1)) {
            refreshLookup();
            keyboard.showKeyboard(searchField);
        }
    }

    protected final void onQueryChanged(final String query) {
        selectWord(query);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lookup_card);
        // The caller gets RESULT_CANCELED unless a word is clicked, which sets RESULT_OK.
        setResult(RESULT_CANCELED);

        // Current dictionary language
        language = Language.fromIsoCode(getResources().getConfiguration().locale.getLanguage());

        // Layout elements
        titleView = (TextView)findViewById(android.R.id.title);

        // Get dictionaries from launcher
        boolean created = false;

        // A NullPointerException from the launcher is treated like a missing state, and the
        // dictionaries are loaded here instead.
        try {
            dictionaries = Launcher.getInstance().getState();
        } catch (NullPointerException e) {
            // launcher is not available
            created = true;
        }

        if (created || dictionaries == null) {
            ClientState.setPreferences(Start.getPrefs(this));
            StartThread starter = new StartThread(this,
                    Start .createListeners(this, new Translation(this), false, false));
            starter.load();
            dictionaries = starter.getBundle();
        }

        // In case there is no dictionary, switch to the start screen.
        if (dictionaries == null) {
            // With no dictionaries, the Start activity takes over and this one finishes.
            startActivity(new Intent(this, Start .class));
            finish();
        } else {
            searchField = (EditText)findViewById(R.id.search_field);

            setDictionary(dictionaries.getDefaultDictionary());
            adapter = new LookupAdapter(this, getApplicationContext());

            setListAdapter(adapter);
            getListView().setOnItemClickListener(this);

            searchField.addTextChangedListener(new LookupTextWatcher(this));
            updateTitle(dictionary.getInfo().getText(languageIndex(language), 0));
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, R.string.menu_item_update_dictionary).
            setShortcut('0', 'd').
            setIcon(R.drawable.ic_dialog_info);

        return true;
    }

    /**
     * Implementation of the word click event.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        WordItem item = (WordItem)adapter.getItem(position);

        Uri wordUri = Start.buildUri(item.getDictionaryId(), item.getSoundIndex(), item.getWord());
        Uri defUri = Start.buildWordUri(item);
        Uri defSound = Start.buildUri(item.getDictionaryId(), item.getArticleId(), item.getWord());

        Intent intent = new Intent();
        // soundExpr carries the URI built from getSoundIndex() and soundDef the one built from
        // getArticleId(). Both use getWord() as the expression.
        intent.putExtra("wordExpr", item.getWord());
        intent.putExtra("soundExpr", wordUri.toString());
        intent.putExtra("wordDef", defUri.toString());
        intent.putExtra("soundDef", defSound.toString());

        // Set result and close the activity.
        setResult(RESULT_OK, intent);
        finish();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case 1:
                refreshLookup();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.setGroupVisible(0, dictionary.hasReverseDictionary());
        return super.onPrepareOptionsMenu(menu);
    }

}
