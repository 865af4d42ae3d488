/*
 * Read-only, key-based access to a JSON object: typed getters, each with an overload that takes a
 * default, plus raw values, nested object and array readers, and a null check.
 */
package com.brasavik.common.utils.json;

public interface ObjectReader {

    String getString(String key);

    String getString(String key, String defaultValue);

    int getInt(String key);

    int getInt(String key, int defaultValue);

    long getLong(String key);

    long getLong(String key, long defaultValue);

    double getDouble(String key);

    double getDouble(String key, double defaultValue);

    Object getValue(String key);

    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean defaultValue);

    JsonObjectReader getObject(String key);

    JsonArrayReader getArray(String key);

    boolean isNull(String key);
}
