/*
 * Declares no methods; IDictionaryLookup extends it and adds the lookups.
 */
package com.evrivo.italian_swedish.compact;

public interface IDictionaryLookup2 {

}
