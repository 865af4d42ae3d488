/*
 * Shows a short toast for a failed request. Network exceptions are matched by type to fixed texts
 * from ErrorMessages. Any RuntimeException, including the ResultErrorException thrown by the
 * response converter, is shown with its own message.
 */
package com.brasavik.common.http.exception;

import android.content.Context;
import android.widget.Toast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ExceptionHandler {
    private Context context;

    public ExceptionHandler(Context context) {
        this.context = context;
    }

    public void showError(Throwable e) {
        if (e instanceof SocketTimeoutException) {
            Toast.makeText(context, ErrorMessages.getMessage(ErrorMessages.ERROR_CODE_999997), Toast.LENGTH_SHORT).show();
        }
        // These are separate ifs rather than else-if, but the three network types are checked
        // exceptions, not RuntimeException, and none extends another, so each throwable yields at
        // most one toast.
        if (e instanceof ConnectException) {
            Toast.makeText(context, ErrorMessages.getMessage(ErrorMessages.ERROR_CODE_999996), Toast.LENGTH_SHORT).show();
        }if (e instanceof UnknownHostException) {
            Toast.makeText(context, ErrorMessages.getMessage(ErrorMessages.ERROR_CODE_999998), Toast.LENGTH_SHORT).show();
        }
        if (e instanceof RuntimeException) {
            // Throwables outside these four kinds, such as a plain IOException, show nothing.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
