/*
 * Filled by Dictionary.findMorpho and read by getMorphoItem; forms is null when there is no
 * morphology.
 */
package com.evrivo.italian_swedish.compact;

import com.evrivo.morphology.WordForm;

/**
 * A word looked up through the morphology: its base forms, whether it is a headword itself and
 * the list position where it would stand.
 */
public class MorphoState {
	WordForm[] forms;
	boolean exactMatch;
	int position;
}
