/*
 * Reads flash cards from one SQLite table through static methods that share a single database
 * handle. open (or init, which calls it) must run first, since every other method uses db. Each
 * count and get pair selects the same rows of one dictionary and skin: the where clause comes from
 * one of the constants, and its arguments from of, or from due, which adds the current time. first
 * turns the earliest-due matching row into a CardFact.
 */
package com.evrivo.flash;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The flash cards, kept in SQLite. A card has a front text, a back (the URI of a dictionary entry
 * or a text), the dictionary and skin it belongs to, a state (0 new, 1 learning, 2 learned) and
 * the time in milliseconds when it is next due.
 */
public final class WrappersActionDB {
    private static final String NEW = "dict = ? AND skin = ? AND state = 0";
    private static final String LEARNING = "dict = ? AND skin = ? AND state = 1";
    private static final String LEARNED = "dict = ? AND skin = ? AND state = 2";
    /**
     * Only cards past state 0 can be due, and the third argument is the current time in
     * milliseconds, so a card with due 1000 matches once the clock reads 1000 or later.
     */
    private static final String DUE = "dict = ? AND skin = ? AND state > 0 AND due <= ?";
    private static SQLiteDatabase db;

    public static void init(Activity activity) {
        open(activity);
    }

    /** Opens the card database once, making its table when it is new. */
    public static synchronized void open(Context context) {
        // Later calls keep the first handle, so the first caller's context decides where the file
        // is opened. The method is synchronized, so two callers cannot both see null and open it
        // twice.
        if (db == null) {
            db = context.openOrCreateDatabase("flashcards.db", Context.MODE_PRIVATE, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS cards (_id INTEGER PRIMARY KEY, front TEXT, back TEXT, "
                    + "dict INTEGER, skin INTEGER, state INTEGER, due INTEGER)");
        }
    }

    public static int getCardCount() {
        // Counts every card, over all dictionaries and skins, unlike the filtered counts below.
        return (int) DatabaseUtils.queryNumEntries(db, "cards");
    }

    public static int countDueCards(int dictId, int skinId) {
        return count(DUE, due(dictId, skinId));
    }

    public static CardFact getDueCard(int dictId, int skinId) {
        return first(DUE, due(dictId, skinId));
    }

    public static int countNewCards(int dictId, int skinId) {
        return count(NEW, of(dictId, skinId));
    }

    public static CardFact getNewCard(int dictId, int skinId) {
        return first(NEW, of(dictId, skinId));
    }

    public static int countLearningCards(int dictId, int skinId) {
        return count(LEARNING, of(dictId, skinId));
    }

    public static CardFact getLearningCard(int dictId, int skinId) {
        return first(LEARNING, of(dictId, skinId));
    }

    public static int countLearnedCards(int dictId, int skinId) {
        return count(LEARNED, of(dictId, skinId));
    }

    public static CardFact getLearnedCard(int dictId, int skinId) {
        return first(LEARNED, of(dictId, skinId));
    }

    private static String[] of(int dictId, int skinId) {
        return new String[] { String.valueOf(dictId), String.valueOf(skinId) };
    }

    private static String[] due(int dictId, int skinId) {
        // The time is read afresh on each call, so a count and a following get can see different
        // sets of due cards.
        return new String[] { String.valueOf(dictId), String.valueOf(skinId), String.valueOf(System.currentTimeMillis()) };
    }

    private static int count(String where, String[] args) {
        return (int) DatabaseUtils.queryNumEntries(db, "cards", where, args);
    }

    /** The card that is due first; a back with no scheme is a text. */
    private static CardFact first(String where, String[] args) {
        // Orders by due and limits to one row, so only the earliest-due card is read; for new and
        // learned cards, due decides the order too.
        Cursor c = db.query("cards", new String[] { "_id", "front", "back" }, where, args, null, null, "due", "1");
        try {
            if (!c.moveToFirst())
                return null;
            String back = c.getString(2);
            Uri uri = Uri.parse(back);
            return new CardFact(new CardFact$EntryItem(c.getString(1)),
                    uri.getScheme() == null ? new CardFact$EntryItem(back) : new CardFact$EntryItem(uri, null), c.getInt(0));
        } finally {
            // Runs on every path, including the empty result that returns null.
            c.close();
        }
    }
}
