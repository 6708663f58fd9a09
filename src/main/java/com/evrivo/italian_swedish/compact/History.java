/*
 * Keeps recently opened words in a synchronized list, newest first, capped at 20 by the default
 * constructor. The byte constructor leaves maxSize at 0, which the cap check treats as no limit.
 * save and load store the list in SharedPreferences under "History" as a Base64 string of its
 * serialized form. Compound steps lock the list itself, and the transient listener is told after
 * add and clear.
 */
package com.evrivo.italian_swedish.compact;

import android.content.SharedPreferences;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class History implements Serializable {

	private transient History$ChangeListener changeListener;

	private List<WordItem> items = Collections.synchronizedList(new ArrayList<WordItem>());
	
	private int maxSize;

	public History() {
		maxSize = 20;
	}

	// leaves the size unlimited
	public History(byte unlimited) {	}
	
	private List<WordItem> unmodifiableItems() {
		synchronized (items) {
			return Collections.unmodifiableList(items);
		}
	}

	private void notifyChanged() {
		if (changeListener != null) {
			unmodifiableItems();
			changeListener.onChanged();
		}
	}

	public final int size() {
		synchronized (items) {
			return items.size();
		}
		
	}

	public final void removeFirst(int count) {
		// Clamped to the size, so removeFirst(5) on three items removes all three.
		count = Math.min(count, items.size());
		for (int i = 0; i < count; i++) {
			items.remove(0);
		}
	}

	public final void save(SharedPreferences pref) throws IOException {
		synchronized (items) {
			final SharedPreferences.Editor editor = pref.edit();

			editor.putString("History", Base64.encodeObject((Serializable) items));

			editor.commit();
		}
	}

	public final void setChangeListener(History$ChangeListener changeListener) { 
		this.changeListener = changeListener;
	}

	public final void add(WordItem key) {
		synchronized (items) {
			// An equal item already present is removed first, so a repeat moves to the front
			// instead of appearing twice.
			items.remove(key);

			WordItem newKey = new WordItem(key);
			newKey.resetForHistory();
			items.add(0, newKey);

			if (maxSize > 0 && items.size() > maxSize) {
				// With maxSize 20 and 21 items, this clears the sublist from 20 to 21, which drops
				// the oldest item.
				items.subList(maxSize, items.size()).clear();
			}

			notifyChanged();
		}
	}

	public final WordItem get(int position) {
		synchronized (items) {
			return items.get(position);
		}
	}

	public final void clear() {
		synchronized (items) {
			items.clear();
		}

		notifyChanged();
	}

	public final void load(SharedPreferences pref) throws IOException {
		synchronized (items) {
			// Loads only into an empty list, so a second load leaves the current items in place.
			if (items.size() > 0) return;

			String stringValue = pref.getString("History", null);
			if (stringValue != null) {
				try {
					List items = (List) Base64.decodeObject(stringValue);
					if (items != null) {
						this.items.addAll(items);
					}
				} 
				catch (ClassNotFoundException e) {
					throw new IOException(e.getMessage());
				}
			}
		}
	}

	public final WordItem lastValidItem() {
		synchronized (items) {
			// Scanning from the end visits the oldest items first, so this returns the oldest
			// valid item, or null when there is none.
			for (int i = items.size() - 1; i >= 0; i--	) {
				WordItem key = items.get(i);
				if (!key.isInvalid()) return key; 
			}
			return null;
		}
	}

}
