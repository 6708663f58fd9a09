package com.evrivo.engine;

/**
 * Stands in for the engine's filtered word list, whose words have ids of their own.
 */
public interface IFilteredDictionary {
	int getOriginalWordId(int id);
}
