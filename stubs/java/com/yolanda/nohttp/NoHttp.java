// Stands in for NoHttp 1.x (com.yolanda.nohttp.NoHttp), which Maven Central does not serve: makes requests whose
// answer is parsed as a JSON object, and queues that send them over HTTP.
package com.yolanda.nohttp;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

import org.json.JSONObject;

public class NoHttp {

    public static Request<JSONObject> createJsonObjectRequest(String url, RequestMethod requestMethod) {
        return new Request<JSONObject>(url, requestMethod) {
            @Override
            protected JSONObject parseResponse(String body) throws Exception {
                return new JSONObject(body);
            }
        };
    }

    /** A started queue with NoHttp's default of three worker threads. */
    public static RequestQueue newRequestQueue() {
        return new RequestQueue(3);
    }
}
