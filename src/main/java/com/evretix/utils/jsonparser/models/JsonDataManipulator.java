package com.evretix.utils.jsonparser.models;

/**
 * Lets a model rebuild itself from a JSON string and produce the body it posts back.
 */
public interface JsonDataManipulator {
	public void BackUpdataFromJsonString(String jsondata);
    /**
     * Overriden method to create the data for the http_post_data.
     * @return String containing all the formatted data, 
     * could return null if there is not data to create.
     */
    public String http_post_dataCreation();
}
