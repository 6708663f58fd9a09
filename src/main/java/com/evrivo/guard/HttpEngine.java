/*
 * Performs one blocking read of a Request's URL and passes the outcome to a GuardResponseHandler
 * as a message, so the handler's thread receives the result.
 */
package com.evrivo.guard;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class HttpEngine {

	/**
	 * Sends the request and hands the answer to the handler: what 1 with the body as a string,
	 * or what 0 when the server cannot be reached or does not answer with 200.
	 */
	void execute(Request request, GuardResponseHandler handler) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(request.url).openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			// Each line is joined again with a newline, so a non-empty body always ends in one and
			// CR LF endings become LF.
			for (String line; (line = reader.readLine()) != null;)
				body.append(line).append('\n');
			reader.close();
			handler.obtainMessage(1, body.toString()).sendToTarget();
		} catch (IOException e) {
			// getInputStream throws an IOException for HTTP error status codes, so those answers
			// arrive here as what 0 too.
			handler.obtainMessage(0).sendToTarget();
		} finally {
			// Runs on both paths. connection is still null only when building the URL or opening
			// it threw.
			if (connection != null)
				connection.disconnect();
		}
	}
}
