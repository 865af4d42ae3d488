/*
 * Binds design task rows with the task name, its length in whole days, and its start and end
 * dates. Taps on the detail button go to the adapter's child click listener.
 */
package com.teltedor.zqbang.refactor.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.refactor.entity.MyCloudDesignDetailBean;
import com.teltedor.zqbang.util.DateUtil;

import java.util.Date;
import java.util.List;

public class MyDesignDetailAdapter extends BaseQuickAdapter<MyCloudDesignDetailBean.TaskListBean, BaseViewHolder> {

    public MyDesignDetailAdapter(@Nullable List<MyCloudDesignDetailBean.TaskListBean> data) {
        super(R.layout.item_my_design_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCloudDesignDetailBean.TaskListBean item) {
        long timeSpace = item.getEndTime() - item.getStartTime();
        // One day in milliseconds is 86,400,000, which fits in an int; the division truncates, so
        // a 36-hour span shows as 1天 and anything under a day shows as 0天.
        long time = 1000 * 60 * 60 * 24;
        int day = (int) (timeSpace / time);

        String startTime = DateUtil.format(DateUtil.DATE_FORMAT, new Date(item.getStartTime()));
        String endTime = DateUtil.format(DateUtil.DATE_FORMAT, new Date(item.getEndTime()));

        helper.setText(R.id.tv_detail_name, item.getTaskName());
        helper.setText(R.id.tv_days, day + "天");
        helper.setText(R.id.tv_duration, startTime + " 至 " + endTime);

        helper.addOnClickListener(R.id.tv_detail);
    }
}
