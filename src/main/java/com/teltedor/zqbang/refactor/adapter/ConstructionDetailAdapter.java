/*
 * Binds each construction stage into a timeline row. It hides the connector line above the first
 * row and below the last, and shows the stage name and planned date span. It also fills a nested
 * list with the stage's diary entries through a new ConstructionDiaryAdapter on each bind. The
 * context field feeds that nested list's layout manager, and only the two-argument constructor
 * sets it.
 */
package com.teltedor.zqbang.refactor.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.branch.model.sub.StageDetail;

import java.util.List;

public class ConstructionDetailAdapter extends BaseQuickAdapter<StageDetail, BaseViewHolder> {
    private Context context;

    public ConstructionDetailAdapter(List<StageDetail> data) {
        super(R.layout.item_construction_case_detail, data);
    }

    public ConstructionDetailAdapter(List<StageDetail> data, Context context) {
        super(R.layout.item_construction_case_detail, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, StageDetail item) {
        // 首尾分界线处理
        if (helper.getLayoutPosition() == 0) {
            // INVISIBLE rather than GONE keeps the line's space, so row content stays aligned;
            // both branches are needed because recycled holders keep their last visibility.
            helper.getView(R.id.item_construction_detail_tv_TopLine).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.item_construction_detail_tv_TopLine).setVisibility(View.VISIBLE);
        }

        // For a single stage, both the top and bottom lines are hidden.
        if (helper.getLayoutPosition() == mData.size() - 1) {
            helper.getView(R.id.item_construction_detail_tv_bottomLine).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.item_construction_detail_tv_bottomLine).setVisibility(View.VISIBLE);
        }

        // 施工阶段内容
        TextView text = helper.getView(R.id.item_construction_detail_tv_progress);
        text.setText(item.getStageName());
        TextView time = helper.getView(R.id.item_construction_detail_tv_time);
        StringBuilder sb = new StringBuilder();
        // The span is written only when the start date is neither empty nor the text "null"; a
        // start A and an end B give "A至B".
        if (!TextUtils.isEmpty(item.getPlanStartDate()) && !"null".equals(item.getPlanStartDate())) {
            time.setText(sb.append(item.getPlanStartDate()).append("至").append(item.getPlanEndDate()));
        }


        // 日记子view初始化
        RecyclerView diaryRecyclerView = helper.getView(R.id.item_construction_detail_diary_recycler_view);
        if (item.getBuildDiaryList() == null || item.getBuildDiaryList().isEmpty()) {
            diaryRecyclerView.setVisibility(View.GONE);
        } else {
            diaryRecyclerView.setVisibility(View.VISIBLE);
            diaryRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            // Nested scrolling is turned off so the diary list moves with the outer list instead
            // of scrolling on its own.
            diaryRecyclerView.setNestedScrollingEnabled(false);
            ConstructionDiaryAdapter adapter = new ConstructionDiaryAdapter(item.getBuildDiaryList());
            diaryRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
}
