package com.teltedor.zqbang.api.service;

import com.teltedor.zqbang.api.ApiPaths;
import com.teltedor.zqbang.branch.bean.CommodityAddBean;
import com.teltedor.zqbang.branch.bean.NewCommodityPostBean;
import com.teltedor.zqbang.refactor.entity.MyActivityAddBean;
import com.teltedor.zqbang.refactor.entity.MyActivityEditBean;
import com.teltedor.zqbang.refactor.entity.SetTokenBody;

import io.reactivex.w;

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

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.ARTICLE_TYPES)
    w<ResponseBody> getArticleTypes();

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.CHANNEL_STATISTICS)
    w<ResponseBody> getChannelStatistics(@Query("period") String period, @Query("source") String source);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.VISIT_RECORD_STATISTICS)
    w<ResponseBody> getVisitRecords(@Query("page") int page, @Query("size") int size);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.APPOINTMENT_LIST)
    w<ResponseBody> getAppointmentList(@Query("page") int page, @Query("size") int size,
                                       @Query("contactStatus") int contactStatus, @Query("sort") String sortK);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.USER_ALL_COMPANIES)
    w<ResponseBody> getAllCompanies();

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.SWITCH_COMPANY)
    w<ResponseBody> switchCompany(@Query("companyId") String company);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.BUILD_SITE_LIST)
    w<ResponseBody> getBuildSiteList(@Query("page") int page, @Query("size") int size);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.BUILD_SITE_DETAIL)
    w<ResponseBody> getBuildSiteDetail(@Path("id") int bid);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.BUILD_SITE_DELETE)
    w<ResponseBody> deleteBuildSite(@Query("id") String bid);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.BUILD_SITE_FULL_STAGES)
    w<ResponseBody> getFullStages(@Query("bid") int bid);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.BUILD_SITE_STAGES)
    w<ResponseBody> getStages(@Query("bid") int bid);

    // Posts the body to an absolute URL given at call time.
    @POST
    w<ResponseBody> postToUrl(@Url String url, @Body RequestBody body);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.DESIGN_PRODUCTION_LIST)
    w<ResponseBody> getDesignProductionList(@Query("page") int page, @Query("size") int size);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.DESIGN_PRODUCTION_DELETE)
    w<ResponseBody> deleteDesignProduction(@Path("id") int pid);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.DESIGN_PRODUCTION_DETAIL)
    w<ResponseBody> getDesignProductionDetail(@Path("id") String id);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.COMPANY_REG_SHOW)
    w<ResponseBody> getCompanyReg();

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.COMPANY_REG_AUDIT)
    w<ResponseBody> auditCompanyReg(@Query("state") String state, @Query("id") int id);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.COMPANY_DATA_SHOW)
    w<ResponseBody> getCompanyData();

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.COMPANY_DATA_EDIT)
    w<ResponseBody> editCompanyData();

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.USER_MY_CARD)
    w<ResponseBody> getMyCard();

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.USER_DESIGNER_LIST)
    w<ResponseBody> getDesignerList(@Query("page") int page, @Query("size") int size);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.USER_PM_LIST)
    w<ResponseBody> getPmList(@Query("page") int page, @Query("size") int size);

    @POST(ApiPaths.BIZ_BASE_URL + ApiPaths.USER_ADD)
    w<ResponseBody> addUser(@Path("state") int state, @Body RequestBody body);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.USER_DELETE)
    w<ResponseBody> deleteUser(@Path("id") String userId);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.USER_DETAIL)
    w<ResponseBody> getUserDetail(@Path("id") String id);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.REWARDS_STATISTICS)
    w<ResponseBody> getRewardStatistics();

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.GOODS_CATS)
    w<ResponseBody> getGoodsCategories();

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.GOODS_LIST)
    w<ResponseBody> getGoodsList(@Query("page") int page, @Query("size") int size, @Query("sort") String sort);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.GOODS_DETAIL)
    w<ResponseBody> getGoodsDetail(@Path("id") String id);

    @POST(ApiPaths.BIZ_BASE_URL + ApiPaths.GOODS_ADD)
    w<ResponseBody> addGoods(@Body NewCommodityPostBean bean);

    @POST(ApiPaths.BIZ_BASE_URL + ApiPaths.GOODS_MODIFY)
    w<ResponseBody> modifyGoods(@Body CommodityAddBean bean);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.GOODS_DELETE)
    w<ResponseBody> deleteGoods(@Path("id") String gid);

    @GET(ApiPaths.BIZ_BASE_URL + "/api/app/activity/types")
    w<ResponseBody> getActivityTypes();

    @GET(ApiPaths.BIZ_BASE_URL + "/api/app/activity/detail/{id}")
    w<ResponseBody> getActivityDetail(@Path("id") String id);

    @GET(ApiPaths.BIZ_BASE_URL + "/api/app/activity/list")
    w<ResponseBody> getActivityList(@Query("page") int page, @Query("size") int size, @Query("sort") String sort);

    @GET(ApiPaths.BIZ_BASE_URL + "/api/app/poster/companyCard")
    w<ResponseBody> getCompanyCard();

    @GET(ApiPaths.ACCOUNT_BASE_URL + ApiPaths.VERIFY_CODE)
    w<ResponseBody> getVerifyCode(@Query("phone") String phone);

    @GET(ApiPaths.ACCOUNT_BASE_URL + ApiPaths.SMS_CODE)
    w<ResponseBody> sendSms(@Query("phone") String phone);

    @POST(ApiPaths.ACCOUNT_BASE_URL + ApiPaths.OAUTH_TOKEN)
    w<ResponseBody> requestToken(@Query("phone") String phone);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.FIND_AREA)
    w<ResponseBody> getAreas(@Query("parentId") String parentId, @Query("arealevel") String arealevel);

    @FormUrlEncoded
    @POST(ApiPaths.ACCOUNT_BASE_URL + ApiPaths.RESET_PASSWORD)
    w<ResponseBody> resetPassword(@Field("phone") String phoneNumber,
                                  @Field("newPass") String newPassword,
                                  @Field("verifycode") String verifyCode);

    @GET("http://m.decorsite.example/" + ApiPaths.TOPIC_LIST)
    w<ResponseBody> getTopicList(@Query("page") int page, @Query("size") int size, @Query("group") String group);

    @GET("http://m.decorsite.example/api/topic/detail/")
    w<ResponseBody> getTopicDetail(@Query("id") String id);

    @GET(ApiPaths.BIZ_BASE_URL + ApiPaths.USER_INIT)
    w<ResponseBody> initUser();

    @GET(ApiPaths.BIZ_BASE_URL + "/api/app/goods/init")
    w<ResponseBody> initGoods();

    @GET(ApiPaths.ACCOUNT_BASE_URL + "/api/v1/user/session")
    w<ResponseBody> getSession();

    @POST(ApiPaths.BIZ_BASE_URL + "/api/app/buildsite/audit")
    w<ResponseBody> auditBuildSite(@Query("id") String id);

    @GET("http://3d.decorsite.example/ihome/design/detail/")
    w<ResponseBody> getDesignDetail(@Query("no") String no);

    @POST(ApiPaths.BIZ_BASE_URL + "/api/app/activity/add")
    w<ResponseBody> addActivity(@Body MyActivityAddBean bean);

    @POST(ApiPaths.BIZ_BASE_URL + "/api/app/activity/modify")
    w<ResponseBody> editActivity(@Body MyActivityEditBean bean);

    @POST(ApiPaths.BIZ_BASE_URL + "/api/app/user/setToken")
    w<ResponseBody> setToken(@Body SetTokenBody bean);

    @GET(ApiPaths.BIZ_BASE_URL + "/api/app/activity/del/{id}")
    w<ResponseBody> deleteActivity(@Path("id") String activityId);

    @GET("http://m.decorsite.example/uc/design/own/")
    w<ResponseBody> getOwnDesigns(@Query("start_index") int startIndex, @Query("count") int count);

    @GET(ApiPaths.WWW_BASE_URL + ApiPaths.CHECK_USERNAME)
    w<ResponseBody> checkUsername(@Query("field") String fieldValue, @Query("username") String userName);
}
