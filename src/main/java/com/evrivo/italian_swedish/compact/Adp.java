/*
 * Feeds a ListView with the dictionary's word list; the dictionary, edit text and sound player
 * come from subclasses. lookup can insert one extra morphology row: when findMorpho returns forms
 * for a non-exact match, the state is kept and its position becomes an added row. getCount then
 * grows by one, and getItem shifts later positions back to word indices. getView fills a recycled
 * row holder from the item and wires its sound button.
 */
package com.evrivo.italian_swedish.compact;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TabStopSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.evrivo.engine.sldExceptionInternal;
import com.evrivo.engine.sldExceptionResource;

public abstract class Adp extends BaseAdapter {

	private LayoutInflater inflater;

    /**
     * Non-null only after a lookup found forms without an exact match; clearSelection drops it.
     */
    private MorphoState morphState;

	protected abstract IPlaySound getSoundPlayer();
	protected abstract Dictionary getDictionary();
	protected abstract EditText getEditText();

	public Adp(Context context) {
		super();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

    private boolean hasMorphState() {
        return morphState != null;
    }

    /**
     * Returns true only when it sets a new morphology state. An exact match, no forms or an engine
     * exception all return false and leave any earlier state in place.
     */
    public final boolean lookup(String word)
	{
		boolean positioned = false;
		try {
		    MorphoState ms = getDictionary().findMorpho(word);
		    if (ms != null && ms.forms != null && ms.forms.length > 0 && !ms.exactMatch) {
	            morphState = ms;
	            positioned = true;
		    }
		    if (positioned) {
	            notifyDataSetChanged();
	            return true;
		    }
		} catch (sldExceptionResource e) {
			e.printStackTrace();
		} catch (sldExceptionInternal e) {
			e.printStackTrace();
		}
		return false;
	}

    public final int getSelectedPosition() {
        // -1 when no morphology row is shown.
        return morphState != null ? morphState.position : -1;
    }

    public final void clearSelection() {
        if (hasMorphState()) {
            morphState = null;
            notifyDataSetChanged();
        }
    }

	/**
	 * Last computed count, returned while getDictionary gives null so the list keeps its size.
	 */
	private int cachedCount;
    @Override
	public int getCount() {
		return
		getDictionary() == null ?
		cachedCount : (cachedCount = getDictionary().getWordCount() + (morphState != null ? 1 : 0));
	}

	@Override
	public Object getItem(int position) {
        if (hasMorphState()) {
            int selectedPosition = getSelectedPosition();
            if (position == selectedPosition)
                return getDictionary().getMorphoItem(position, morphState);
            // For example, with the extra row at 5, position 5 gives the morphology item, 7 gives
            // word 6 and 3 gives word 3.
            if (position > selectedPosition)
                position--;
        }
		return getDictionary().getWordItem(null, position, false);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderList vh;
		View view;
		// A row is inflated only when no recycled view is passed in; its holder is stored as the
		// tag and reused afterwards.
		if (convertView == null) {
			view = inflater.inflate(R.layout.list_layout, null);
			vh = new ViewHolderList(view);
			view.setTag(vh);
		}
		else {
			view = convertView;
			vh = (ViewHolderList) convertView.getTag();
		}
		WordItem wiq = (WordItem) getItem(position);
		SpannableString sp = new SpannableString(wiq.getText());
		// Sets a tab stop at two thirds of the edit text's width, so 600 px gives 400, as a
		// paragraph span over the whole row text.
		sp.setSpan(new TabStopSpan.Standard(getEditText().getWidth() * 2 / 3), 0, sp.length(), Spannable.SPAN_PARAGRAPH);
		vh.text.setText(sp);
		vh.soundIndex = wiq.getSoundIndex();
		vh.soundButton.setVisibility(wiq.getSoundIndex() == -1 ? View.GONE : View.VISIBLE);
		vh.extraButton.setVisibility(View.GONE);

		int dictId = getDictionary().dictId;
		IPlaySound playSound = getSoundPlayer();
		// The listener is set only for rows with sound. Rows without sound keep the button hidden,
		// so a listener left on a recycled view cannot be clicked.
		if (-1 != vh.soundIndex) {
			vh.soundButton.setFocusable(false);
			vh.soundButton.setOnClickListener(new PlaySoundClickListener(vh, playSound, dictId));
		}
		boolean hasArticle = wiq.getArticleId() != -1;
		vh.articleIcon.setVisibility(hasArticle ? View.VISIBLE : View.GONE);
		// Records the row's list position in the holder.
		vh.position = position;

		return view;
	}
}
