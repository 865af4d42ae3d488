/*
 * Shows the model list of a design task in a fixed soft_dialog_item row, writing each model's
 * detail name and cost-minutes value into two text views.
 */
package com.teltedor.zqbang.view.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.refactor.entity.MyCloudDesignDetailBean;

import java.util.List;

public class DesignModelAdapter extends BaseQuickAdapter<MyCloudDesignDetailBean.TaskListBean.ModelListBean, BaseViewHolder> {
    public DesignModelAdapter(@Nullable List<MyCloudDesignDetailBean.TaskListBean.ModelListBean> data) {
        // The row layout is fixed here, whereas the category and specification adapters take it as
        // a constructor argument.
        super(R.layout.soft_dialog_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCloudDesignDetailBean.TaskListBean.ModelListBean item) {
        helper.setText(R.id.tv_detail_name, item.getDetailName());
        helper.setText(R.id.tv_cost_mins, item.getCostMins());
    }
}
