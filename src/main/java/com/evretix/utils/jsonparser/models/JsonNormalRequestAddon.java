package com.evretix.utils.jsonparser.models;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;

/**
 * Hook for requests that need their own JSON parsing and their own HTTP entity building.
 */
public interface JsonNormalRequestAddon {
	/**
	 * Overriden method to handle parsing JSON string to model.
	 * @param jsonData String containing JSON data.
	 * @return An object for the JSON string.
	 */
	public Object ParseJsonString(String jsonData);
	
	/**
	 * Override the creation of the Entity from the parameters.
	 * @param urlData URL to connect to. Could use for generating parameters to use...
	 * @param pathSuffix Any part of the URL that we should use.
	 * @param httpMethodType POST, GET, PUT or DELETE string.
	 * @param data_params Strings to post up if we are doing a POST.
	 * @return HttpEntity with the data required for posting.
	 * @throws UnsupportedEncodingException If the encoding is not supported.
	 */
	public HttpEntity httpRequestGetEntity(String urlData,String pathSuffix,String httpMethodType,String data_params) throws UnsupportedEncodingException;
}
