package com.evrivo.engine;

/**
 * Stands in for the engine's internal error, such as a word index outside the list.
 */
public class sldExceptionInternal extends sldException {
	public sldExceptionInternal(String message) {
		super(message);
	}
}
