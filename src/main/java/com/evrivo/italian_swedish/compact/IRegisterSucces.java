/*
 * Single no-argument callback for a successful registration.
 */
package com.evrivo.italian_swedish.compact;

public interface IRegisterSucces {

	void onRegisterSuccess();

}
