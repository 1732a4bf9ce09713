package com.evretix.utils.jsonparser.models;

/**
 * A request whose subclass builds its own entity and parses its own reply.
 */
public abstract class JsonNormalRequest implements JsonNormalRequestAddon {
	protected String url;
	protected String magazine;
	protected String issue;
	protected String username;

	/**
	 * Only url is set; magazine, issue and username stay null.
	 */
	public JsonNormalRequest(String url) {
		this.url = url;
	}

	public JsonNormalRequest(String url, String method, String magazine, String issue, String username, String ostype) {
		this(url);
		this.magazine = magazine;
		this.issue = issue;
		this.username = username;
	}
}
