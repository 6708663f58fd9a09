package com.evrivo.italian_swedish.compact;

import java.io.InputStream;

/**
 * Opens named resources as streams and names their MIME type.
 */
public interface IResourceProvider {

	InputStream openResource(String name);

	String getMimeType();

}
