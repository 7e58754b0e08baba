/*
 * Parses a server JSON reply into a ResultWrapper whose data type is chosen at run time, sharing
 * one Gson instance across every model class.
 */
package com.zalrezo.gundam.utils.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalrezo.gundam.model.ResultWrapper;

/**
 * Turns the server's JSON answers into the app's models.
 */
public class HttpUtil {

	private static final Gson GSON = new Gson();

	/**
	 * The answer as a ResultWrapper whose data is of the given class, or null when it doesn't parse.
	 */
	public static <T> ResultWrapper<T> dataSwitch(String json, Class<T> clazz) {
		try {
			// getParameterized builds the full ResultWrapper<clazz> type, so Gson fills the data
			// with clazz instead of its default maps.
			return GSON.fromJson(json, TypeToken.getParameterized(ResultWrapper.class, clazz).getType());
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
