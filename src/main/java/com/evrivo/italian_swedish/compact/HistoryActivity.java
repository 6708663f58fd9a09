/*
 * Lists the shared History taken from Start; if getting it throws, the screen just closes. Tapping
 * a row opens that word, and any result from the opened screen is passed on before this one
 * closes. The single menu item clears the history, tells ClientState, shows a toast and closes the
 * screen.
 */
package com.evrivo.italian_swedish.compact;

import android.app.ListActivity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

public class HistoryActivity extends ListActivity implements AdapterView.OnItemClickListener {

	HistoryAdp adapter;

	private History history;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Every request code and result is passed up unchanged.
		setResult(resultCode);
		finish();
	}

	@Override
	protected void onCreate(android.os.Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history);
		((TextView) findViewById(android.R.id.title)).setText(R.string.history);
		try {
			history = ResourseApp.getStart().getHistory();
		}
		catch (Exception e) {
			finish();
			return;
		}
		adapter = new HistoryAdp(this, history);
		history.setChangeListener(new HistoryListener(this));
		setListAdapter(adapter);
		getListView().setOnItemClickListener(this);
	}

	/**
	 * History keeps its listener beyond this screen, so it lets go of it here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (history != null)
			history.setChangeListener(null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is the case onOptionsItemSelected handles.
		menu.add(0, 0, 0, R.string.clear_history).setIcon(R.drawable.ic_menu_clear);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		WordItem item = (WordItem) adapter.getItem(position);
		Utils.openWord(this, item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			history.clear();
			ClientState.onHistoryCleared();
			Utils.showToast(this, getString(R.string.history_cleared), R.drawable.ic_toast_info);
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
