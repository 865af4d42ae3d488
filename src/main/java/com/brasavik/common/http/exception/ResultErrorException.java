/*
 * Unchecked exception whose message is the registered text when the given string is a known
 * ErrorMessages code, and the string itself otherwise; for example, "1001" becomes its mapped
 * text.
 */
package com.brasavik.common.http.exception;

public class ResultErrorException extends RuntimeException {
    public ResultErrorException(String message) {
        super(resolveMessage(message));
    }

    private static String resolveMessage(String code) {
        return ErrorMessages.containsCode(code) ? ErrorMessages.getMessage(code) : code;
    }
}
