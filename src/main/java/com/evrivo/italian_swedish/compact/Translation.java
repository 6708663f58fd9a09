package com.evrivo.italian_swedish.compact;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evrivo.engine.sldInfo;
import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.engine.sldTree;

/**
 * Renders the articles the engine passes segment by segment into an HTML page and its plain text.
 * Links use the schemes TranslateWebViewClient follows: dict (a word of the reverse dictionary),
 * link (a word of this one; its label is the anchor to show), sound, info, image (a picture the
 * ResourceServer serves), table (the table's HTML), and web and mail addresses as they are. A
 * finished page becomes ClientState.translation, and a waiting translation screen is told.
 */
public class Translation implements sldTranslatorListener {

	private final Context context;
	private String noTranscription = "";
	private String noTranslation = "";
	private StringBuffer page = new StringBuffer();
	private ImageResourceProvider images;
	/** The plain text of the page. */
	protected StringBuffer result = new StringBuffer();

	public Translation(Context context) {
		this.context = context;
	}

	protected final Context getContext() {
		return context;
	}

	/** The dictionary rendered; where the app runs, the launcher's current one. */
	protected Dictionary getDictionary() {
		return Launcher.getInstance() == null ? null : Launcher.getInstance().getCurrentDictionary();
	}

	/** Shown for an empty transcription and an empty translation. */
	public final void setPlaceholders(String noTranscription, String noTranslation) {
		this.noTranscription = noTranscription;
		this.noTranslation = noTranslation;
	}

	@Override
	public boolean translate(sldInfo info, sldTree tree, char[] codes, int block, int word) {
		switch (block) {
		case 0:
			begin();
			appendHeader(createBuffer(), false);
			appendFooter(page);
			break;
		case 1:
			appendSegment(info.getDictID(), tree, toText(codes));
			break;
		case 2:
			page.append("</body></html>");
			finish();
			break;
		}
		return true;
	}

	private void appendSegment(int dictId, sldTree tree, String segment) {
		int language = tree.getLanguage();
		if (segment.length() == 0 && (language == 1 || language == 2))
			segment = language == 1 ? noTranslation : noTranscription;
		if (language != 3)
			result.append(segment);
		String body = language == 3 ? segment : TextUtils.htmlEncode(segment).replace("\n", "<br>");
		String link = tree.getLink(), href = null;
		if (link != null) {
			String target = link.substring(link.indexOf(':') + 1);
			switch (link.substring(0, link.indexOf(':'))) {
			case "dict": href = "dict:/" + dictId + "?lang=1#" + Uri.encode(target); break;
			case "link":
				String[] label = target.split("#", 2);
				href = "link:/" + dictId + (label.length > 1 ? "?label=" + Uri.encode(label[1]) : "") + "#" + Uri.encode(label[0]);
				break;
			case "anchor": body = "<a name=\"" + TextUtils.htmlEncode(target) + "\"></a>"; break;
			case "sound": href = "sound:/" + dictId + "?id=" + target; break;
			case "info": href = "info:/" + dictId + "#" + target; break;
			case "table": href = "table:/" + Uri.encode(segment); break;
			case "image":
				if (images == null)
					images = new ImageResourceProvider(getDictionary());
				Uri uri = ResourceServer.getServer(images).registerResource(target, target);
				href = "image://" + uri.getAuthority() + uri.getPath();
				body = "<img src=\"http://" + uri.getAuthority() + uri.getPath() + "\"/>";
				break;
			default: href = link; break;
			}
		}
		String style = (tree.getColor() == 0 ? "" : String.format(";color:#%06x", tree.getColor() & 0xFFFFFF))
				+ (tree.isBold() ? ";font-weight:bold" : "") + (tree.isItalic() ? ";font-style:italic" : "")
				+ (tree.isUnderline() ? ";text-decoration:underline" : "")
				+ (tree.getFontSize() == 1 ? ";font-size:125%" : tree.getFontSize() == 2 ? ";font-size:80%" : "")
				+ (tree.getLevel() == 1 ? ";vertical-align:sub" : tree.getLevel() == 2 ? ";vertical-align:super" : "");
		if (href != null)
			body = "<a href=\"" + TextUtils.htmlEncode(href) + "\">" + body + "</a>";
		page.append(style.length() == 0 && language != 2 ? body
				: "<span" + (language == 2 ? " class=\"ph\"" : "") + (style.length() == 0 ? "" : " style=\"" + style.substring(1) + "\"") + ">" + body + "</span>");
	}

	/**
	 * A page begins: its plain text starts afresh and a waiting translation screen hears of it. Its
	 * size is not known before it ends, so the screen's wait hint takes its usual delay.
	 */
	protected void begin() {
		result = new StringBuffer();
		ITranslationProgress progress = ClientState.getProgress();
		if (progress != null) {
			progress.start();
			progress.setProgressCount(0);
		}
	}

	/** Starts the HTML page. */
	protected StringBuffer createBuffer() {
		return page = new StringBuffer(2048);
	}

	/** The head of a page; an info page goes without the transcription font. */
	protected void appendHeader(StringBuffer buffer, boolean info) {
		buffer.append("<html><head><meta charset=\"utf-8\"/><style>")
				.append(info ? "" : PhoneticRenderer.getStyle()).append("</style>");
	}

	/** Ends the head; the body follows. */
	protected void appendFooter(StringBuffer buffer) {
		buffer.append("</head><body>");
	}

	/** The page is done: it becomes the last translation, and the waiting screen shows it. */
	protected void finish() {
		ClientState.translation = this;
		ClientState.setTranslating(false);
		ITranslationProgress progress = ClientState.getProgress();
		if (progress != null) {
			ClientState.setProgress(null);
			progress.finish();
		}
	}

	public final CharSequence getHtmlText() {
		return page;
	}

	public final CharSequence getPlainText() {
		return result;
	}

	/** A page for an item that is no article: a phrase and the translation put together for it. */
	public final String translate(WordItem item) {
		StringBuffer phrase = new StringBuffer();
		appendHeader(phrase, false);
		appendFooter(phrase);
		phrase.append("<b>").append(TextUtils.htmlEncode(item.getWord())).append("</b><br>")
				.append(TextUtils.htmlEncode(String.valueOf(item.getTranslation()))).append("</body></html>");
		return phrase.toString();
	}

	/** Follows a link to a word: of the reverse dictionary when reverse is set. */
	public final void translateWord(String word, int dictId, boolean reverse) {
		Launcher.getInstance().lookupWord(word, dictId, reverse);
	}

	public final void playSound(int dictId, int soundId, ViewHolderList list) {
		Launcher.getInstance().playWord(dictId, soundId, list);
	}

	/** Opens info page key of the dictionary. */
	public final void showInfo(int dictId, String key) {
		Launcher.getInstance().queueWord(new WordItem(dictId, Integer.parseInt(key), "*", "", -1, -1, null, -1, true));
	}

	/** The text of a segment, up to a '\0' if it has one. */
	protected final String toText(char[] codes) {
		int length = 0;
		while (length < codes.length && codes[length] != 0)
			length++;
		return new String(codes, 0, length);
	}

	/** Copies the registration of dictId (rows of table: the id, then the data) into data. */
	protected static boolean readRegistrationData(int dictId, int[] data, int[][] table) {
		if (table != null)
			for (int[] row : table)
				if (row[0] == dictId) {
					System.arraycopy(row, 1, data, 0, Math.min(data.length, row.length - 1));
					return true;
				}
		return false;
	}

	/** The table with the registration of dictId set to data. */
	protected static int[][] writeRegistrationData(int dictId, int[] data, int[][] table) {
		int[] row = new int[data.length + 1];
		row[0] = dictId;
		System.arraycopy(data, 0, row, 1, data.length);
		int[][] rows = table == null ? new int[0][] : table;
		for (int i = 0; i < rows.length; i++)
			if (rows[i][0] == dictId) {
				rows[i] = row;
				return rows;
			}
		rows = java.util.Arrays.copyOf(rows, rows.length + 1);
		rows[rows.length - 1] = row;
		return rows;
	}
}
