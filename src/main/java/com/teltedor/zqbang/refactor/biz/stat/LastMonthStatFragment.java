/*
 * On March 15, end moves to March 1 and then back one day to the last day of February, and start
 * becomes February 1.
 */
package com.teltedor.zqbang.refactor.biz.stat;

import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.home.presenter.DataStatRequest;

import java.util.Calendar;

/**
 * 上月: the previous calendar month.
 */
public class LastMonthStatFragment extends DataStatFragment<DataStatRequest, BaseModel> {
    @Override
    protected Calendar[] getDateRange() {
        Calendar end = daysAgo(0);
        end.set(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.DAY_OF_MONTH, -1);
        // start is cloned so that moving it to the first of the month leaves end unchanged.
        Calendar start = (Calendar) end.clone();
        start.set(Calendar.DAY_OF_MONTH, 1);
        return new Calendar[]{start, end};
    }
}
