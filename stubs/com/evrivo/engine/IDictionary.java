package com.evrivo.engine;

/**
 * Stands in for the engine's dictionary: its string rules go to the sound core.
 */
public interface IDictionary {
	sldStr getStringManager();
}
