/*
 * Shows goods specifications in a list whose row layout the caller chooses; that layout must
 * contain an item_text view, which receives each specification's name.
 */
package com.teltedor.zqbang.view.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.branch.bean.GoodsInitDataBean;

import java.util.List;

public class SpecificationAdapter extends BaseQuickAdapter<GoodsInitDataBean.SpecificationsBean, BaseViewHolder> {
    public SpecificationAdapter(int layoutResId, @Nullable List<GoodsInitDataBean.SpecificationsBean> data) {
        // The data list may be null when it is passed in, as the annotation allows.
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInitDataBean.SpecificationsBean item) {
        ((TextView) helper.getView(R.id.item_text)).setText(item.getName());
    }
}
