/*
 * The range runs from daysAgo(29) to daysAgo(0), and counting both ends gives 30 days, with today
 * as the 30th.
 */
package com.teltedor.zqbang.refactor.biz.stat;

import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.home.presenter.DataStatRequest;

import java.util.Calendar;

/**
 * 近30天: the last 30 days, today included.
 */
public class Last30DaysStatFragment extends DataStatFragment<DataStatRequest, BaseModel> {
    @Override
    protected Calendar[] getDateRange() {
        return new Calendar[]{daysAgo(29), daysAgo(0)};
    }
}
