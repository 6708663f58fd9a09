/*
 * Groups a card's two sides and its stored id in final public fields, in the shape
 * WrappersActionDB.first returns.
 */
package com.evrivo.flash;

/**
 * A flash card: its front, its back and its row id (0 for a card that is not stored).
 */
public class CardFact {
    public final CardFact$EntryItem front;
    public final CardFact$EntryItem back;
    public final int id;

    public CardFact(CardFact$EntryItem front, CardFact$EntryItem back, int id) {
        this.front = front;
        this.back = back;
        this.id = id;
    }
}
