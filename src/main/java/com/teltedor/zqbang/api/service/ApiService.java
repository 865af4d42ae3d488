/*
 * Declares the app's HTTP endpoints as a Retrofit interface; ApiRequester obtains an
 * implementation through HttpClientFactory.createService. Each method returns an Observable of the
 * raw ResponseBody, so nothing is sent until a caller subscribes, and the caller must read or
 * close the body itself. Most endpoints join one of three base URL constants with a path at
 * compile time, so every ApiPaths value used here must be a constant string. A few use fixed
 * absolute hosts instead. One method takes its whole URL at call time.
 */
package com.teltedor.zqbang.api.service;

import com.teltedor.zqbang.api.ApiPaths;
import com.teltedor.zqbang.branch.bean.CommodityAddBean;
import com.teltedor.zqbang.branch.bean.NewCommodityPostBean;
import com.teltedor.zqbang.refactor.entity.MyActivityAddBean;
import com.teltedor.zqbang.refactor.entity.MyActivityEditBean;
import com.teltedor.zqbang.refactor.entity.SetTokenBody;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

@SuppressWarnings("all")
public interface ApiService {

    /**
     * The endpoint is the compile-time join of the two constants. If the result is absolute,
     * Retrofit uses it as is rather than resolving it against the client's base URL.
     */
    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.ARTICLE_TYPES)
    Observable<ResponseBody> getArticleTypes();

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.CHANNEL_STATISTICS)
    Observable<ResponseBody> getChannelStatistics(@Query("period") String period, @Query("source") String source);

    /**
     * int query values are always sent, converted to text; page 2 with size 20 adds
     * page=2&size=20.
     */
    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.VISIT_RECORD_STATISTICS)
    Observable<ResponseBody> getVisitRecords(@Query("page") int page, @Query("size") int size);

    /**
     * contactStatus is a primitive and is always present, while a null sort is left off the URL.
     */
    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.APPOINTMENT_LIST)
    Observable<ResponseBody> getAppointmentList(@Query("page") int page, @Query("size") int size,
                                       @Query("contactStatus") int contactStatus, @Query("sort") String sort);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.USER_ALL_COMPANIES)
    Observable<ResponseBody> getAllCompanies();

    /**
     * The wire name comes from the annotation, companyId, not from the Java parameter name.
     */
    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.SWITCH_COMPANY)
    Observable<ResponseBody> switchCompany(@Query("companyId") String company);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.BUILD_SITE_LIST)
    Observable<ResponseBody> getBuildSiteList(@Query("page") int page, @Query("size") int size);

    /**
     * The int id is substituted into the {id} placeholder the path constant must contain, and is
     * URL-encoded by default.
     */
    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.BUILD_SITE_DETAIL)
    Observable<ResponseBody> getBuildSiteDetail(@Path("id") int bid);

    /**
     * Unlike getBuildSiteDetail, the id here is sent as a String query parameter, not as a path
     * segment.
     */
    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.BUILD_SITE_DELETE)
    Observable<ResponseBody> deleteBuildSite(@Query("id") String bid);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.BUILD_SITE_FULL_STAGES)
    Observable<ResponseBody> getFullStages(@Query("bid") int bid);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.BUILD_SITE_STAGES)
    Observable<ResponseBody> getStages(@Query("bid") int bid);

    // Posts the body to an absolute URL given at call time.
    @POST
    Observable<ResponseBody> postToUrl(@Url String url, @Body RequestBody body);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.DESIGN_PRODUCTION_LIST)
    Observable<ResponseBody> getDesignProductionList(@Query("page") int page, @Query("size") int size);

    /**
     * The int pid fills the {id} placeholder even though the request is a GET.
     */
    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.DESIGN_PRODUCTION_DELETE)
    Observable<ResponseBody> deleteDesignProduction(@Path("id") int pid);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.DESIGN_PRODUCTION_DETAIL)
    Observable<ResponseBody> getDesignProductionDetail(@Path("id") String id);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.COMPANY_REG_SHOW)
    Observable<ResponseBody> getCompanyReg();

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.COMPANY_REG_AUDIT)
    Observable<ResponseBody> auditCompanyReg(@Query("state") String state, @Query("id") int id);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.COMPANY_DATA_SHOW)
    Observable<ResponseBody> getCompanyData();

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.COMPANY_DATA_EDIT)
    Observable<ResponseBody> editCompanyData();

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.USER_MY_CARD)
    Observable<ResponseBody> getMyCard();

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.USER_DESIGNER_LIST)
    Observable<ResponseBody> getDesignerList(@Query("page") int page, @Query("size") int size);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.USER_PM_LIST)
    Observable<ResponseBody> getPmList(@Query("page") int page, @Query("size") int size);

    /**
     * The state argument fills a path placeholder. The caller's RequestBody is sent as built,
     * including its own media type.
     */
    @POST(ApiPaths.BIZ_BASE_URL + ApiPaths.USER_ADD)
    Observable<ResponseBody> addUser(@Path("state") int state, @Body RequestBody body);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.USER_DELETE)
    Observable<ResponseBody> deleteUser(@Path("id") String userId);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.USER_DETAIL)
    Observable<ResponseBody> getUserDetail(@Path("id") String id);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.REWARDS_STATISTICS)
    Observable<ResponseBody> getRewardStatistics();

    /**
     * ApiRequester.fetchBizData calls this and subscribes to it with the caller's HttpObserver.
     */
    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.GOODS_CATS)
    Observable<ResponseBody> getGoodsCategories();

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.GOODS_LIST)
    Observable<ResponseBody> getGoodsList(@Query("page") int page, @Query("size") int size, @Query("sort") String sort);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.GOODS_DETAIL)
    Observable<ResponseBody> getGoodsDetail(@Path("id") String id);

    /**
     * The registered converter turns the bean into the request body.
     */
    @POST(ApiPaths.BIZ_BASE_URL + ApiPaths.GOODS_ADD)
    Observable<ResponseBody> addGoods(@Body NewCommodityPostBean bean);

    /**
     * Editing posts a CommodityAddBean, not the NewCommodityPostBean that adding uses.
     */
    @POST(ApiPaths.BIZ_BASE_URL + ApiPaths.GOODS_MODIFY)
    Observable<ResponseBody> modifyGoods(@Body CommodityAddBean bean);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.GOODS_DELETE)
    Observable<ResponseBody> deleteGoods(@Path("id") String gid);

    /**
     * From here on, the path is an inline literal rather than an ApiPaths constant, still joined
     * to BIZ_BASE_URL.
     */
    @GET(ApiPaths.BIZ_BASE_URL + "/api/app/activity/types")
    Observable<ResponseBody> getActivityTypes();

    /**
     * The id argument fills the literal {id} placeholder. A null id makes Retrofit throw instead
     * of building the URL.
     */
    @GET(ApiPaths.BIZ_BASE_URL + "/api/app/activity/detail/{id}")
    Observable<ResponseBody> getActivityDetail(@Path("id") String id);

    @GET(ApiPaths.BIZ_BASE_URL + "/api/app/activity/list")
    Observable<ResponseBody> getActivityList(@Query("page") int page, @Query("size") int size, @Query("sort") String sort);

    @GET(ApiPaths.BIZ_BASE_URL + "/api/app/poster/companyCard")
    Observable<ResponseBody> getCompanyCard();

    /**
     * Account calls are built on ACCOUNT_BASE_URL rather than the business base.
     */
    @GET(ApiPaths.ACCOUNT_BASE_URL + ApiPaths.VERIFY_CODE)
    Observable<ResponseBody> getVerifyCode(@Query("phone") String phone);

    @GET(ApiPaths.ACCOUNT_BASE_URL + ApiPaths.SMS_CODE)
    Observable<ResponseBody> sendSms(@Query("phone") String phone);

    @POST(ApiPaths.ACCOUNT_BASE_URL + ApiPaths.OAUTH_TOKEN)
    Observable<ResponseBody> requestToken(@Query("phone") String phone);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.FIND_AREA)
    Observable<ResponseBody> getAreas(@Query("parentId") String parentId, @Query("arealevel") String arealevel);

    @FormUrlEncoded
    @POST(ApiPaths.ACCOUNT_BASE_URL + ApiPaths.RESET_PASSWORD)
    Observable<ResponseBody> resetPassword(@Field("phone") String phoneNumber,
                                  @Field("newPass") String newPassword,
                                  @Field("verifycode") String verifyCode);

    /**
     * A fixed absolute host overrides any base URL given to the client; the TOPIC_LIST constant is
     * appended to it.
     */
    @GET("https://m.decorsite.example/" + ApiPaths.TOPIC_LIST)
    Observable<ResponseBody> getTopicList(@Query("page") int page, @Query("size") int size, @Query("group") String group);

    /**
     * The trailing slash is kept and the id goes in the query string, so id 7 yields
     * …/api/topic/detail/?id=7.
     */
    @GET("https://m.decorsite.example/api/topic/detail/")
    Observable<ResponseBody> getTopicDetail(@Query("id") String id);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.USER_INIT)
    Observable<ResponseBody> initUser();

    @GET(ApiPaths.BIZ_BASE_URL + "/api/app/goods/init")
    Observable<ResponseBody> initGoods();

    @GET(ApiPaths.ACCOUNT_BASE_URL + "/api/v1/user/session")
    Observable<ResponseBody> getSession();

    @POST(ApiPaths.BIZ_BASE_URL + "/api/app/buildsite/audit")
    Observable<ResponseBody> auditBuildSite(@Query("id") String id);

    /**
     * Another fixed host, independent of the configured base URL; the design number goes out as
     * the no query parameter.
     */
    @GET("https://3d.decorsite.example/ihome/design/detail/")
    Observable<ResponseBody> getDesignDetail(@Query("no") String no);

    @POST(ApiPaths.BIZ_BASE_URL + "/api/app/activity/add")
    Observable<ResponseBody> addActivity(@Body MyActivityAddBean bean);

    @POST(ApiPaths.BIZ_BASE_URL + "/api/app/activity/modify")
    Observable<ResponseBody> editActivity(@Body MyActivityEditBean bean);

    /**
     * The registered converter serializes SetTokenBody into the request body.
     */
    @POST(ApiPaths.BIZ_BASE_URL + "/api/app/user/setToken")
    Observable<ResponseBody> setToken(@Body SetTokenBody bean);

    /**
     * Uses the same {id} placeholder rule as getActivityDetail, again over GET.
     */
    @GET(ApiPaths.BIZ_BASE_URL + "/api/app/activity/del/{id}")
    Observable<ResponseBody> deleteActivity(@Path("id") String activityId);

    /**
     * Paging here uses start_index and count instead of page and size; startIndex 20 with count 10
     * sends start_index=20&count=10.
     */
    @GET("https://m.decorsite.example/uc/design/own/")
    Observable<ResponseBody> getOwnDesigns(@Query("start_index") int startIndex, @Query("count") int count);

    /**
     * Built on the third base constant, WWW_BASE_URL. Both the field value and the user name go
     * out as query parameters.
     */
    @GET(ApiPaths.WWW_BASE_URL + ApiPaths.CHECK_USERNAME)
    Observable<ResponseBody> checkUsername(@Query("field") String fieldValue, @Query("username") String userName);
}
