/*
 * Queues a GET request for the goods categories, parsed as a JSON object, on the shared
 * HttpRequestManager queue under its next sequence number; the caller's listener gets the
 * response.
 */
package com.teltedor.zqbang.branch.api;

import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;

import org.json.JSONObject;

public class GoodsApi {

     // 获取商品类别
     public static void requestCategories (OnResponseListener<JSONObject> response) {
          Request<JSONObject> request = NoHttp.createJsonObjectRequest("/api/app/goods/cats", RequestMethod.GET);
          HttpRequestManager.getInstance().addRequestWithSequence(request, response);
     }
}
