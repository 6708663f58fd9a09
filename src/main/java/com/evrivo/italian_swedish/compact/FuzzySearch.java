/*
 * Lets the user search the current dictionary for exact or wildcard matches. A button or key calls
 * startSearch, which shows progress and runs performSearch on a new thread that writes the static
 * results field. onCreate needs a Launcher and finishes at once without one; otherwise it wires
 * the search field, buttons, list and a cancellable progress dialog. The static instance is set
 * only after that setup and cleared in onDestroy.
 */
package com.evrivo.italian_swedish.compact;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrivo.engine.sldExceptionInternal;
import com.evrivo.engine.sldExceptionResource;

public class FuzzySearch extends BaseActivity {
	
	Adp adapter;
	/**
	 * Static and written by the search thread, so it outlives any one activity instance.
	 */
	static Dictionary results;
    Dictionary dictionary;
    Thread searchThread;
	WindowTranslate$ProgressHandler progressHandler;
	EditText searchField;
	/** The activity while it is alive; SearchHandler touches the list only then. */
	static FuzzySearch instance;
    private Button fuzzyButton;
	private Button exactButton;
	private TextView titleView;

	View.OnClickListener clickListener = new SearchClickListener(this);
	
    private View.OnKeyListener keyListener = new SearchKeyListener(this);

	Handler searchHandler = new SearchHandler(this);

	void startSearch(String query, int buttonId) {
		// Message 13 reaches the progress handler before the thread starts; each call makes a new
		// thread and stores it in searchThread.
		progressHandler.sendMessage(progressHandler.obtainMessage(13));
		searchThread = new Thread(new SearchRunnable(this, query, buttonId));
		searchThread.start();
	}

	/**
	 * Runs on searchThread. Exact search passes 30 to getSimilarWords(). Fuzzy turns "al-fa" into "*al fa*"
	 * but leaves "a?c" or "x|y" unchanged; an empty query stays empty. An unknown buttonId stores
	 * null. Results are stored only if the thread is not interrupted, so a cancelled search cannot
	 * overwrite them. Engine exceptions are logged and results stay as they were.
	 */
	void performSearch(String query, int buttonId) {
		try {
			Dictionary found = null;
			switch (buttonId) {
			case R.id.exact:
				found = dictionary.getSimilarWords(query, 30);
				break;
			case R.id.fuzzy: {
				// Hyphens become spaces first, so they never count as pattern characters.
				String pattern = query.replace("-", " ");
				// wrap plain text in wildcards unless it already holds a pattern
				if (pattern.length() > 0 && pattern.indexOf('*') == -1 && pattern.indexOf('?') == -1
						&& pattern.indexOf('|') == -1) {
					pattern = "*" + pattern + "*";
				}
				found = dictionary.getSimilarWords(pattern, 0);
				break;
			}
			default:
				break;
			}
			if (!Thread.currentThread().isInterrupted()) {
				results = found;
			}
		}
		catch (sldExceptionResource e) {
			e.printStackTrace();
		}
		catch (sldExceptionInternal e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request 201 returning 2 is passed up and closes this screen; any other result only
		// clears the current word.
		if (requestCode == 201 && resultCode == 2) {
			setResult(resultCode);
			finish();
		}
		else {
			ClientState.setCurrentWord(null);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(android.os.Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.index);
		// Without a Launcher nothing below runs, so the views and dictionary stay null.
		launcher = Launcher.getInstance();
		if (launcher == null) {
			finish();
		}
		else {
			dictionary = launcher.getCurrentDictionary();
			
			titleView = (TextView) findViewById(android.R.id.title);
			titleView.setText(ClientState.getTitle());
			
			searchField = (EditText) findViewById(R.id.search_field);
			exactButton = (Button) findViewById(R.id.exact);
			fuzzyButton = (Button) findViewById(R.id.fuzzy);
			
			exactButton.setOnClickListener(clickListener);
			fuzzyButton.setOnClickListener(clickListener);
			
			ResourseApp.getWindowInput().setupInput(searchField, dictionary.getInputLanguage());
			// Only constructed here; no reference to it is kept.
			new ClearSearchButton(this, this, searchField);
	
			adapter = new FuzzySearchHelper(this, this);
			getListView().setOnItemClickListener(new WordItemClickListener(this));
			getListView().setOnKeyListener(keyListener);
			
			progressHandler = new WindowTranslate$ProgressHandler(this);
			SearchCancelListener cancelListener = new SearchCancelListener(this);
			// The progress dialog can be cancelled, and cancelling it runs SearchCancelListener.
			progressHandler.dialog.setCancelable(true);
			progressHandler.dialog.setOnCancelListener(cancelListener);

			searchField.requestFocus();
	
			ClientState.setCurrentWord(null);
			instance = this;
		}
	}

	@Override
	protected void onDestroy() {
		if (instance == this) instance = null;
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add(0, 1, 0, R.string.fuzzy_search);
		item.setShortcut('1', 'h');
		item.setIcon(android.R.drawable.ic_menu_help);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent(this, HelpSearch.class);
		// The menu holds one item, so any selection opens the help screen.
		startActivity(intent);
		return super.onOptionsItemSelected(item);
	}

}
