/*
 * Both ends are the same moment today, so the request covers a single day.
 */
package com.teltedor.zqbang.refactor.biz.stat;

import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.home.presenter.DataStatRequest;

import java.util.Calendar;

/**
 * 今日: today.
 */
public class TodayStatFragment extends DataStatFragment<DataStatRequest, BaseModel> {
    @Override
    protected Calendar[] getDateRange() {
        return new Calendar[]{daysAgo(0), daysAgo(0)};
    }
}
