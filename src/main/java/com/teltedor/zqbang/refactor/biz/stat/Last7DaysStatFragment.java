/*
 * daysAgo(6) through daysAgo(0) counts both ends, so on the 10th the range is the 4th through the
 * 10th, which is seven days.
 */
package com.teltedor.zqbang.refactor.biz.stat;

import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.home.presenter.DataStatRequest;

import java.util.Calendar;

/**
 * 近7天: the last 7 days, today included.
 */
public class Last7DaysStatFragment extends DataStatFragment<DataStatRequest, BaseModel> {
    @Override
    protected Calendar[] getDateRange() {
        return new Calendar[]{daysAgo(6), daysAgo(0)};
    }
}
