/*
 * Word lookups: a presence test, an index lookup, and a find that can throw engine exceptions.
 */
package com.evrivo.italian_swedish.compact;

import com.evrivo.engine.sldExceptionInternal;
import com.evrivo.engine.sldExceptionResource;

public interface IDictionaryLookup extends IDictionaryLookup2 {

	boolean hasWord(String word);

	int findWord(String word) throws sldExceptionInternal, sldExceptionResource;

	int getWordIndex(String word);

}
