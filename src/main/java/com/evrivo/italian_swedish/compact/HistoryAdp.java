/*
 * Adapts History to a list view. Count and items come straight from History on each call, and each
 * item's id is its position. Rows are recycled through a HistoryViewHolder kept in the view tag.
 * Each row shows the word's display text and the short code of its dictionary's direction.
 */
package com.evrivo.italian_swedish.compact;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class HistoryAdp extends BaseAdapter {

	private LayoutInflater inflater;

	private History history;

	private Context context;

	public HistoryAdp(Context context, History history) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.history = history;
		this.context = context;
	}

	@Override
	public int getCount() {
		return history.size();
	}

	@Override
	public Object getItem(int position) {
		return history.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WordItem item = (WordItem) getItem(position);
		View view;
		HistoryViewHolder holder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.history_row, null);
			holder = new HistoryViewHolder(this);
			holder.wordView = (TextView) view.findViewById(R.id.history_word);
			holder.translationView = (TextView) view.findViewById(R.id.history_direction);
			// The asset font is loaded for each newly inflated row, not for recycled ones.
			holder.wordView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf"));
			view.setTag(holder);
		}
		else {
			holder = (HistoryViewHolder) convertView.getTag();
			view = convertView;
		}

		Dictionary dictionary = ResourseApp.getStart().getDictionary(item);
		String word = item.getWord();
		// A word stored empty is read from the dictionary by its id; if that throws, the word
		// keeps its empty value.
		if (TextUtils.isEmpty(word)) {
			try {
				word = dictionary.getWord(item.getWordId());
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Requires Start to return a dictionary for every item.
		String text = dictionary.getDisplayText(word);
		String direction = dictionary.getDirection().getShortCode();
		holder.wordView.setText(text);
		holder.translationView.setText(direction);
		return view;
	}

}
