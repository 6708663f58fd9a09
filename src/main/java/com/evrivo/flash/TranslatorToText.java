/*
 * Turns a stream of article blocks into one styled SpannableStringBuilder. translate receives
 * begin, segment and end blocks: a begin block creates a fresh static builder, and each segment is
 * converted by the inherited toText and appended with spans for its color, weight, slant, size,
 * level and underline. Segments with language code 2 or 3 add no text. A code-2 segment removes a
 * trailing '[' or '/' already written and arms stripLeadingMarker, so the next appended segment
 * drops a leading ']' or '/'. Appending stops once the text already built is longer than
 * maxLength.
 */
package com.evrivo.flash;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;

import com.evrivo.engine.sldInfo;
import com.evrivo.engine.sldTree;
import com.evrivo.italian_swedish.compact.Translation;

public class TranslatorToText extends Translation {

	private static TranslatorToText instance;
	private int maxLength;
	private boolean translated;


	private TranslatorToText(Context context, int maxLength) {
		super(context);
		this.maxLength = maxLength;
	}

    /**
     * The instance is created on the first call only, so later calls return it with the first
     * context and maxLength and ignore their own arguments.
     */
    public static TranslatorToText getInstance(Context context, int maxLength) {
        if (instance == null)
            instance = new TranslatorToText(context, maxLength);
        return instance;
    }

    /**
     * Returns false only when the text before this segment is already longer than maxLength. The
     * check runs before appending, so the text can pass the limit by one whole segment. For
     * example, with maxLength 100, 90 characters built and a 30-character segment, the text grows
     * to 120 and the next segment is refused.
     */
    private boolean appendSegment(sldTree sldTree, char[] codes)
    {
    	boolean proceed = true;
    	String str;
        final int prepLen = spannedText.length();

        switch (sldTree.getLanguage())
        {
            case 2:
            {
                final int l = spannedText.length();
                // Strip trailing marker
                if (l > 0)
                {
                    if (spannedText.charAt(l - 1) == '[' ||
                    		spannedText.charAt(l - 1) == '/' )
                    	spannedText.delete(l - 1, l);
                }
                // Armed here and cleared by the next default-language segment. A code-3 segment
                // leaves it set, so a skipped segment in between does not cancel the stripping.
                // For example, "ab [" followed by a code-2 segment and then "] cd" yields "ab
                // cd".
                stripLeadingMarker = true;
                break; // Text of this language is not appended
            }

            case 3:
            {
                break; // Text of this language is skipped
            }

            default:
            {
                str = toText(codes);
                if (stripLeadingMarker) {
                    // Strip leading marker
                	if (str.startsWith("]")|| str.startsWith("/"))
                		try {
                			str = str.substring(1);
                		} catch (Exception e) {
                			stripLeadingMarker = false;
                			break;
                		}
                }
                // Cleared whether or not a marker was found, so only the first appended segment
                // after a code-2 segment is checked.
                stripLeadingMarker = false;

                // This comes after the marker step, so the flag is consumed even when the segment
                // is refused.
                if (prepLen > maxLength) {
                	proceed = false;
                	break;
                }

                final int len = str.length();
                final int newLen = len + prepLen;

                spannedText.append(str);

                // An empty segment gets no spans, because Android rejects zero-length
                // SPAN_EXCLUSIVE_EXCLUSIVE spans.
                if (prepLen == newLen) break;

                // OR-ing in 0xFF000000 forces full opacity, so 0x336699 becomes 0xFF336699. Every
                // span here covers only this segment's range, prepLen to newLen.
                spannedText.setSpan(new ForegroundColorSpan(sldTree.getColor() | 0xFF000000), prepLen, newLen,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (sldTree.isBold())
                    spannedText.setSpan(new StyleSpan(Typeface.BOLD), prepLen, newLen,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (sldTree.isItalic())
                    spannedText.setSpan(new StyleSpan(Typeface.ITALIC), prepLen, newLen,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // font size 1 is enlarged, font size 2 is reduced
                if (sldTree.getFontSize() == 1)
                    spannedText.setSpan(new RelativeSizeSpan(1.25f), prepLen, newLen,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (sldTree.getFontSize() == 2)
                    spannedText.setSpan(new RelativeSizeSpan(0.8f), prepLen, newLen,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // level 1 is subscript, level 2 is superscript
                if (sldTree.getLevel() == 1)
                    spannedText.setSpan(new SubscriptSpan(), prepLen, newLen,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Underline is applied only when the segment is not superscript; subscript
                // segments can still be underlined.
                if (sldTree.getLevel() == 2)
                {
                    spannedText.setSpan(new SuperscriptSpan(), prepLen, newLen,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                else
                {
                    if (sldTree.isUnderline())
                        spannedText.setSpan(new UnderlineSpan(), prepLen, newLen,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                break;
            }
        }
        return proceed;
    }

    /**
     * Static, so it returns the builder of the most recent article whichever instance built it. It
     * is null before the first begin block.
     */
    public static SpannableStringBuilder getSpannedText() {
        return spannedText;
    }
    private static SpannableStringBuilder spannedText;
	/**
	 * Shared by all instances and replaced by whatever writeRegistrationData returns.
	 */
	private static int registrationData[][] = null;

	@Override
    public boolean getRegistrationData(int dictId, int data[]) {
        return readRegistrationData(dictId, data, registrationData);
    }

    @Override
	public void saveRegistrationData(int dictId, int data[]) {
		registrationData = writeRegistrationData(dictId, data, registrationData);
	}

	/**
	 * Always returns true; the segment's outcome, including the maxLength stop, is kept in
	 * translated. A begin block must come before any segment, since it creates the builder that
	 * segments append to. Block types other than 0 to 2 are ignored.
	 */
	@Override
	public boolean translate(sldInfo sldInfo,sldTree sldTree,char[] codes, int blockType, int word) {
		boolean proceed = true;
        switch (blockType)
        {
            case 0: // article begins
                spannedText = new SpannableStringBuilder();
                stripLeadingMarker = false;
                translated = true;
                break;
            case 1: // segment
                translated = appendSegment(sldTree, codes);
                break;
            case 2: // article ends
                translated = true;
                break;
        }
        return proceed;
	}
	
    /**
     * Set by a code-2 segment, reset at each article begin, and consumed by the next appended
     * segment.
     */
    boolean stripLeadingMarker;
}
