/*
 * Lists construction stages and highlights the one at selectedIndex with white text and the
 * selected state of its background selector.
 */
package com.teltedor.zqbang.refactor.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.branch.request.sub.BuildStageList;

import java.util.List;

public class StageAdapter extends BaseQuickAdapter<BuildStageList, BaseViewHolder> {

    public StageAdapter(List<BuildStageList> data) {
        super(R.layout.item_construction_stage, data);
    }

    /**
     * Starts at 0, so the first stage is highlighted before any selection; setSelectedIndex
     * redraws every row so the old highlight is cleared.
     */
    private int selectedIndex = 0;

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BuildStageList item) {
        TextView tv = helper.getView(R.id.stage_section_tv_icon);
        tv.setText(item.getName());
        tv.setBackgroundResource(R.drawable.selector_bg_stage);

        if (helper.getLayoutPosition() == selectedIndex) {
            tv.setTextColor(0xffffffff);
            tv.setSelected(true);

        } else {
            // Unselected rows reset both the text color and the selected state, since recycled
            // views keep them.
            tv.setTextColor(mContext.getResources().getColor(R.color.colorTextBlackLight));
            tv.setSelected(false);

        }
    }
}
