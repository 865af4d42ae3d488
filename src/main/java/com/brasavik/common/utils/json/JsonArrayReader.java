/*
 * Implements ArrayReader over an org.json JSONArray by passing each call to the array's opt
 * methods, so a missing index gives a fallback instead of an exception.
 */
package com.brasavik.common.utils.json;

import org.json.JSONArray;

public class JsonArrayReader implements ArrayReader {

    private JSONArray array;

    public JsonArrayReader(JSONArray array) {
        this.array = array;
    }

    @Override
    public JsonObjectReader getObject(int index) {
        // Wraps whatever optJSONObject returns, which is null when the element is missing or is
        // not an object.
        return new JsonObjectReader(array.optJSONObject(index));
    }

    @Override
    public String getString(int index) {
        return getString(index, "");
    }

    @Override
    public String getString(int index, String defaultValue) {
        return array.optString(index, defaultValue);
    }

    @Override
    public int size() {
        return array.length();
    }
}
