/*
 * Each processor implements this contract, which has one entry point for a JSON object response
 * and one for a JSON array.
 */
package com.lib.wiltoncore.processor;

import org.json.JSONArray;
import org.json.JSONObject;

public interface Processor {
	void parseObject(JSONObject object);
	void parseArray(JSONArray objectarray);
}
