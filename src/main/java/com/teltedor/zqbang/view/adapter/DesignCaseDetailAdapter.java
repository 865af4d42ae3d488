/*
 * Shows each design-case section's type and description, and nests inside each row a vertical
 * RecyclerView of that section's images driven by a fresh DesignCaseImageAdapter.
 */
package com.teltedor.zqbang.view.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.branch.model.sub.DesignCaseDetailTypeListItem;

import java.util.List;

public class DesignCaseDetailAdapter extends BaseQuickAdapter<DesignCaseDetailTypeListItem, BaseViewHolder> {


    public DesignCaseDetailAdapter(List<DesignCaseDetailTypeListItem> data) {
        super(R.layout.item_design_case_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DesignCaseDetailTypeListItem item) {
        helper.setText(R.id.design_case_detail_list_tv_type, item.getType());
        helper.setText(R.id.design_case_detail_list_tv_content, item.getDescription());
        RecyclerView recyclerView = helper.getView(R.id.design_case_detail_list_recyclerview);
        // The layout manager and image adapter are rebuilt on every bind, so a recycled row always
        // shows the current item's images.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // With nested scrolling off, drags inside the inner list move the outer list; focusable
        // false keeps the inner list from taking focus.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(new DesignCaseImageAdapter(item.getDesignCaseDetailImageList()));
    }
}
