package com.evrivo.engine;

/**
 * Stands in for the engine's resource buffer: size bytes of data are valid.
 */
public class sldResource {
	public byte[] data;
	public int size;
}
