package com.evretix.utils.jsonparser.models;

import java.io.InputStream;

/**
 * Class to wrap HTTP call responses.
 */
public class HTTPCallResponse {

	/**
	 * Status code of the call; the stream and body text sit alongside it so callers can read
	 * whichever form they need.
	 */
	public int response;
	public InputStream in;
	public String data;
}
