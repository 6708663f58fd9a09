package com.evrivo.engine;

/**
 * Stands in for the engine's resource error: 514 no such asset, 515 not open, 516 not found or
 * unreadable, 517 not closed.
 */
public class sldExceptionResource extends sldException {
	public sldExceptionResource(int code) {
		super("resource error " + code);
	}
}
