/*
 * Declares no methods, so it serves only as a type.
 */
package com.evrivo.italian_swedish.compact;

public interface ITranslationTarget {

}
