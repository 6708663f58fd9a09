package com.evrivo.engine;

/**
 * Stands in for the engine's dictionary with a reverse direction.
 */
public interface IPairDictionary {
	IDictionary getPair();
}
