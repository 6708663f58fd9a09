package com.evrivo.engine;

/**
 * Stands in for the engine's holder of the second base (the file of the reverse direction): open
 * when that base could be read.
 */
public class sldBundle {
	private final sldDecoder base;

	public sldBundle(sldDecoder base) {
		this.base = base;
	}

	public boolean isOpen() {
		return base != null;
	}

	public sldDecoder getBase() {
		return base;
	}

	public void close() throws sldExceptionResource {
		if (base != null)
			base.close();
	}
}
