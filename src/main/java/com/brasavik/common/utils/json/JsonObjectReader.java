/*
 * Implements ObjectReader over an org.json JSONObject with typed getters that first check for a
 * missing key and then for JSON null. Either case returns the caller's default, or null for
 * getValue, getObject and getArray. The one-argument forms pass fixed defaults of "", 0 or false.
 * Values that are present go through the library's opt conversions.
 */
package com.brasavik.common.utils.json;

import org.json.JSONObject;

public class JsonObjectReader implements ObjectReader {

    private JSONObject json;

    public JsonObjectReader(JSONObject json) {
        this.json = json;
    }

    @Override
    public String getString(String key) {
        return getString(key, "");
    }

    @Override
    public String getString(String key, String defaultValue) {
        // Present non-null values are turned into text by optString, so a stored number 5 comes
        // back as "5".
        if (!json.has(key)) return defaultValue;
        if (json.isNull(key)) return defaultValue;
        return json.optString(key);
    }

    @Override
    public int getInt(String key) {
        return getInt(key, 0);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        if (!json.has(key)) return defaultValue;
        if (json.isNull(key)) return defaultValue;
        // optInt converts numbers and numeric strings, so a stored "12" yields 12 and 3.9 yields
        // 3.
        return json.optInt(key);
    }

    @Override
    public long getLong(String key) {
        return getLong(key, 0);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        if (!json.has(key)) return defaultValue;
        if (json.isNull(key)) return defaultValue;
        return json.optLong(key);
    }

    @Override
    public double getDouble(String key) {
        return getDouble(key, 0);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        if (!json.has(key)) return defaultValue;
        if (json.isNull(key)) return defaultValue;
        return json.optDouble(key);
    }

    @Override
    public Object getValue(String key) {
        if (!json.has(key)) return null;
        if (json.isNull(key)) return null;
        return json.opt(key);
    }

    @Override
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        if (!json.has(key)) return defaultValue;
        if (json.isNull(key)) return defaultValue;
        return json.optBoolean(key);
    }

    @Override
    public JsonObjectReader getObject(String key) {
        if (!json.has(key)) return null;
        if (json.isNull(key)) return null;
        // The key exists here, but optJSONObject returns null when the value is not an object, and
        // that null is what gets wrapped.
        return new JsonObjectReader(json.optJSONObject(key));
    }

    @Override
    public JsonArrayReader getArray(String key) {
        if (!json.has(key)) return null;
        if (json.isNull(key)) return null;
        return new JsonArrayReader(json.optJSONArray(key));
    }

    @Override
    public boolean isNull(String key) {
        // The library's isNull is true both for JSON null and for an absent key, so this result
        // does not tell the two apart.
        return json.isNull(key);
    }
}
