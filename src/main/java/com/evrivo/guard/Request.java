/*
 * An immutable holder of the full URL that HttpEngine opens.
 */
package com.evrivo.guard;

/**
 * One question to the guard server: the address with the serial number in its query.
 */
final class Request {
	final String url;

	Request(String url) {
		this.url = url;
	}
}
