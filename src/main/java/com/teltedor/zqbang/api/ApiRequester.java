/*
 * Fetches the goods categories from the business server and passes the result to the given
 * observer. Each call builds a new ApiService through HttpClientFactory.
 */
package com.teltedor.zqbang.api;

import android.content.Context;

import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.rx.HttpObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.brasavik.common.http.HttpClientFactory;

public class ApiRequester {

    public static void fetchBizData(Context context, HttpObserver httpObserver){
        ApiService service = HttpClientFactory.createService(
                context, ApiPaths.BIZ_BASE_URL, ApiService.class);
        // Retrofit's Observable is cold, so no request is sent until subscribe runs here.
        service.getGoodsCategories().compose(SchedulerTransformers.ioToMain()).subscribe(httpObserver);
    }
}
