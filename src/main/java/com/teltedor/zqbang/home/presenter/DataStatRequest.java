/*
 * Presenter that requests channel statistics for a date range through ioToMain and passes the
 * reply, parsed into a DataStatCountBean by JsonUtil, to the view's showDataStat. A failure calls
 * onResult and toasts the failure text. The class also holds a fixed sample of the statistics JSON
 * as a string field.
 */
package com.teltedor.zqbang.home.presenter;

import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.home.contract.DataStatContract;
import com.teltedor.zqbang.refactor.entity.DataStatCountBean;
import com.teltedor.zqbang.rx.HttpObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.JsonUtil;
import com.teltedor.zqbang.util.ToastUtil;
import com.brasavik.common.http.HttpClientFactory;

public class DataStatRequest extends DataStatContract.DataStatPresenter {

    /**
     * Sample reply: a total object, a title row naming three columns, and content rows of three
     * values whose subs list nests further rows of the same shape, two levels deep.
     */
    String mockStatJson = "{\"total\":{\"浏览数\":10,\"预约数\":1},\"title\":{\"col1\":\"页面类型\",\"col2\":\"浏览数\",\"col3\":\"预约数\",\"subs\":null},\"content\":[{\"col1\":\"店铺主页\",\"col2\":4,\"col3\":0,\"subs\":null},{\"col1\":\"活动页面\",\"col2\":0,\"col3\":0,\"subs\":null},{\"col1\":\"设计师频道\",\"col2\":4,\"col3\":1,\"subs\":[{\"col1\":\"示例门店\",\"col2\":4,\"col3\":1,\"subs\":[{\"col1\":\"主页\",\"col2\":1,\"col3\":1,\"subs\":null},{\"col1\":null,\"col2\":1,\"col3\":0,\"subs\":null},{\"col1\":\"模板案例\",\"col2\":2,\"col3\":0,\"subs\":null}]}]},{\"col1\":\"项目经理频道\",\"col2\":2,\"col3\":0,\"subs\":[{\"col1\":\"示例门店\",\"col2\":2,\"col3\":0,\"subs\":[{\"col1\":\"主页\",\"col2\":1,\"col3\":0,\"subs\":null},{\"col1\":\"模板工地\",\"col2\":1,\"col3\":0,\"subs\":null}]}]},{\"col1\":\"文章推广\",\"col2\":0,\"col3\":0,\"subs\":null}]}";

    @Override
    public void loadDataStat(String startDate, String endDate) {
        // Both dates are passed to getChannelStatistics as given, with no parsing or checking
        // here.
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .getChannelStatistics(startDate, endDate)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new HttpObserver(context, disposables) {
                    @Override
                    public void onSuccess(String text) {
                        DataStatCountBean bean = JsonUtil.fromJson(text, DataStatCountBean.class);

                        // The bean goes to the view with no null check, so showDataStat receives
                        // whatever fromJson returns.
                        view.showDataStat(bean);
                    }

                    @Override
                    public void onFailure(Throwable e, String text) {
                        // onResult lets the view leave its loading state, and then the failure
                        // text is toasted.
                        view.onResult(text);
                        ToastUtil.showToast(context, text);
                    }
                });
    }
}
