/*
 * Read-only, index-based access to a JSON array's length, nested objects and strings.
 */
package com.brasavik.common.utils.json;

public interface ArrayReader {

    int size();

    JsonObjectReader getObject(int index);

    String getString(int index, String defaultValue);

    String getString(int index);
}
