/*
 * Pairs a presenter that loads statistics for a start and end date with a view that shows the
 * counts returned for that range.
 */
package com.teltedor.zqbang.home.contract;

import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.presenter.BasePresenter;
import com.teltedor.zqbang.callback.StringCallback;
import com.teltedor.zqbang.refactor.entity.DataStatCountBean;

public interface DataStatContract {
    abstract class DataStatPresenter extends BasePresenter<DataStatView, BaseModel> {
        public abstract void loadDataStat(String startDate, String endDate);
    }

    interface DataStatView extends StringCallback {
        void showDataStat(DataStatCountBean dataStatCountBean);
    }
}
