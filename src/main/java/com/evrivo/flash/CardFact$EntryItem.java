/*
 * An immutable pair of URI and text in which a null URI marks a text side; WrappersActionDB builds
 * one for each side of a card it reads.
 */
package com.evrivo.flash;

import android.net.Uri;

/**
 * One side of a card: a text, or the URI of a dictionary entry.
 */
public class CardFact$EntryItem {
    private final Uri uri;
    private final String text;

    public CardFact$EntryItem(String text) {
        // A text-only side: the URI stays null, so isText returns true.
        this(null, text);
    }

    public CardFact$EntryItem(Uri uri, String text) {
        this.uri = uri;
        this.text = text;
    }

    public boolean isText() {
        return uri == null;
    }

    public String getText() {
        return text;
    }

    public Uri getUri() {
        return uri;
    }
}
