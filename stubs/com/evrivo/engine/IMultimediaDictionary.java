package com.evrivo.engine;

import java.io.InputStream;

/**
 * Stands in for the engine's access to pictures and other resources of a base.
 */
public interface IMultimediaDictionary {
	InputStream getResourceInputStream(String type, int id) throws sldExceptionResource;
}
