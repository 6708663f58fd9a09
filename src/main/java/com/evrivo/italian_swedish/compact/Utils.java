/*
 * Stateless helpers the screens call: reading flag strings, choosing the language in which texts
 * are shown, showing toasts with an icon, putting a word in lookup form, copying a word to the
 * clipboard and opening the translation screen for a word. None keeps state of its own.
 * resolveLanguage reads the current dictionary through the Launcher singleton and falls back when
 * there is none.
 */
package com.evrivo.italian_swedish.compact;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Small helpers shared by the screens.
 */
public final class Utils {

	private Utils() {
	}

	/**
	 * A build flag kept as a string resource: true when the resource reads "true".
	 */
	public static boolean isEnabled(Context context, int stringId) {
		// Comparing from the literal side gives false for a missing match of any kind, so "True"
		// or " true" counts as not enabled.
		return "true".equals(context.getString(stringId));
	}

	/**
	 * The language in which the dictionary's texts are read for the given language id: the id
	 * itself when the dictionary names that language, else English.
	 */
	public static int resolveLanguage(Context context, int languageId) {
		Launcher launcher = Launcher.getInstance();
		Dictionary dictionary = launcher == null ? null : launcher.getCurrentDictionary();
		// With no launcher yet, or no dictionary open, there is nothing to check against, so the
		// id passes through unchanged.
		if (dictionary == null)
			return languageId;
		Direction direction = dictionary.getDirection();
		// Example: for a dictionary going from Italian to Swedish, either of those two ids comes
		// back as given, and any third language falls back to English.
		if (direction.getSource().getId() == languageId || direction.getTarget().getId() == languageId)
			return languageId;
		return Language.English.getId();
	}

	/** Shows a short toast with an icon beside the text. */
	public static void showToast(Context context, String text, int iconId) {
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		ImageView icon = new ImageView(context);
		icon.setImageResource(iconId);
		layout.addView(icon);
		TextView textView = new TextView(context);
		textView.setText(text);
		layout.addView(textView);
		// A toast given its own view shows that view in place of the standard text layout, so the
		// icon and the text appear side by side.
		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/** The form in which the morphology looks a word up: trimmed and in lower case. */
	public static String normalizeWord(String word) {
		// Lower-casing follows the device's default locale.
		return word.trim().toLowerCase();
	}

	/** Puts the word of the item on the clipboard. */
	public static void copyToClipboard(Context context, WordItem item) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The word serves both as the clip's label and as its text.
		clipboard.setPrimaryClip(ClipData.newPlainText(item.getWord(), item.getWord()));
	}

	/**
	 * Opens the translation of a word: the translation screen starts and asks the launcher for the
	 * word in its dictionary. A word with several matches comes back as result 2.
	 */
	public static void openWord(Activity activity, WordItem item) {
		Intent intent = new Intent(activity, TranslateActivity.class);
		intent.putExtra("word", item.getWord());
		intent.putExtra("dictId", item.getDictionaryId());
		intent.putExtra("wordId", item.getWordId());
		// The request code 201 identifies this request when the result reaches the calling
		// activity's onActivityResult.
		activity.startActivityForResult(intent, 201);
	}
}
