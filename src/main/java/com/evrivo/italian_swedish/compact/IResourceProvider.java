package com.evrivo.italian_swedish.compact;

import java.io.InputStream;

/**
 * Opens named resources as streams and reports a base path.
 */
public interface IResourceProvider {

	InputStream openResource(String name);

	String getBasePath();

}
