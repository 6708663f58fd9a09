package com.evrivo.engine;

/**
 * Stands in for the dictionary engine's resource container: the app's .prc readers (sldPRCFile,
 * FastSldFile, sldPRCBundle, sldPRCJar) implement it and the engine reads its resources through it.
 */
public interface sldPRC {

	/** Opens dir/name.prc (or the asset of that name). */
	void open(String dir, String name) throws sldExceptionResource;

	/** Reads resource type/id into res; a null res only checks that it is there. */
	void getResource(sldResource res, String type, int id) throws sldExceptionResource;

	void close() throws sldExceptionResource;
}
