package com.evrivo.engine;

import java.io.IOException;

/**
 * Stands in for the engine's exceptions: a base could not be read or used.
 */
public class sldException extends IOException {
	public sldException(String message) {
		super(message);
	}
}
