/*
 * Callbacks for a start tag with its attribute map and for an end tag.
 */
package com.evrivo.italian_swedish.compact;

import java.util.HashMap;

public interface IMetaHandler {

	void onEndTag(String name);

	void onStartTag(String name, HashMap attributes);

}
