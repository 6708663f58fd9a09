/*
 * Callback that History runs after add or clear changes its list.
 */
package com.evrivo.italian_swedish.compact;

public interface History$ChangeListener {
	public void onChanged();
}
