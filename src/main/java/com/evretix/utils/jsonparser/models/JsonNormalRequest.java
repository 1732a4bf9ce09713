package com.evretix.utils.jsonparser.models;

/**
 * A request whose subclass builds its own entity and parses its own reply.
 */
public abstract class JsonNormalRequest implements JsonNormalRequestAddon {
	protected String url;

	public JsonNormalRequest(String url) {
		this.url = url;
	}

	public JsonNormalRequest(String url, String method, String magazine, String issue, String username, String ostype) {
		this(url);
	}
}
