/*
 * Holds the error text of a server reply: Gson fills message from the JSON key msg and description
 * from the key of the same name. The response converter reads message when the status code signals
 * failure.
 */
package com.brasavik.common.http.converter;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse<T>  {
    @SerializedName("msg")
    private String message;
    private String description;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
