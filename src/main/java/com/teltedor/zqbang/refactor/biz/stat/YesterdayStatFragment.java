/*
 * Both ends are one day back, so on the 1st of a month the range is the last day of the previous
 * month.
 */
package com.teltedor.zqbang.refactor.biz.stat;

import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.home.presenter.DataStatRequest;

import java.util.Calendar;

/**
 * 昨日: yesterday.
 */
public class YesterdayStatFragment extends DataStatFragment<DataStatRequest, BaseModel> {
    @Override
    protected Calendar[] getDateRange() {
        return new Calendar[]{daysAgo(1), daysAgo(1)};
    }
}
