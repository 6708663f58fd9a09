/*
 * Word filter for the engine that accepts every word it is asked about, ignoring both the
 * characters and the length passed in.
 */
package com.evrivo.italian_swedish.compact;

import com.evrivo.engine.IRegex;

final class AlwaysMatchRegex implements IRegex
{
    final Dictionary dictionary;

    AlwaysMatchRegex(Dictionary dictionary)
    {
        this.dictionary = dictionary;
    }

    @Override
    public final boolean wordFound(char[] word, int length)
    {
        return true;
    }

}
