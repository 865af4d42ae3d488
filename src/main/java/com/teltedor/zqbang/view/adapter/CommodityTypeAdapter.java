/*
 * Shows commodity categories in a list whose row layout the caller chooses; that layout must
 * contain an item_text view, which receives each category's name.
 */
package com.teltedor.zqbang.view.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.branch.bean.CommodityTypeListBean;

import java.util.List;

public class CommodityTypeAdapter extends BaseQuickAdapter<CommodityTypeListBean.ListBean, BaseViewHolder> {
    public CommodityTypeAdapter(int layoutResId, @Nullable List<CommodityTypeListBean.ListBean> data) {
        // The data list may be null when it is passed in, as the annotation allows.
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityTypeListBean.ListBean item) {
        ((TextView) helper.getView(R.id.item_text)).setText(item.getCatName());
    }
}
