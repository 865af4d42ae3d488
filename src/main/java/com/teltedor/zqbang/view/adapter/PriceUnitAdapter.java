/*
 * Shows the name of each price unit in a single-text row, with the row layout supplied by the
 * caller.
 */
package com.teltedor.zqbang.view.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.branch.bean.GoodsInitDataBean;

import java.util.List;

public class PriceUnitAdapter extends BaseQuickAdapter<GoodsInitDataBean.PriceUnitsBean,BaseViewHolder>  {
    public PriceUnitAdapter(int layoutResId, @Nullable List<GoodsInitDataBean.PriceUnitsBean> data) {
        super(layoutResId, data);
    }

    /**
     * The layout passed to the constructor must contain a TextView with id item_text, which
     * convert casts and fills.
     */
    @Override
    protected void convert(BaseViewHolder helper, GoodsInitDataBean.PriceUnitsBean item) {
        ((TextView) helper.getView(R.id.item_text)).setText(item.getName());
    }
}
