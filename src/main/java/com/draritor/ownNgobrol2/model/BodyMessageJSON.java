/*
 * Maps a message body JSON string onto five public string fields with Gson; isJSONValid only
 * reports whether parsing throws, and convertFromJSON returns the parsed object or null on any
 * exception.
 */
package com.draritor.ownNgobrol2.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Since;

public class BodyMessageJSON {
	@Since(1.0) public String type;
	@Since(1.0) public String content;
	@Since(1.0) public String image_path;
	@Since(1.0) public String fileSize;
	@Since(1.0) public String description;

	public static boolean isJSONValid(String jsonInString) {
		try {
			Gson gson = new Gson();
			// Gson returns null rather than throwing for a null string, so null input counts as
			// valid here.
			gson.fromJson(jsonInString, BodyMessageJSON.class);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	public static BodyMessageJSON convertFromJSON(String jsonInString) {
		try {
			Gson gson = new Gson();
			return gson.fromJson(jsonInString, BodyMessageJSON.class);
		} catch (Exception ex) {
			return null;
		}
	}
}
