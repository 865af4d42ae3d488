package com.brasavik.common.http;

/**
 * Envelope of every answer: {"code":10000,"msg":...,"data":...}; 10000 means success.
 */
public class HttpResult {
    /**
     * Only the code is read here. Compare it with 10000 to detect success.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
