/*
 * Shows commodity entries in a draggable list from the quick-adapter library. Each row shows the
 * goods name, the price prefixed with the yuan sign, and a thumbnail that Glide loads.
 */
package com.teltedor.zqbang.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.branch.bean.CommodityManagementListBean;

import java.util.List;

public class CommodityAdapter extends BaseItemDraggableAdapter<CommodityManagementListBean.ContentBean, BaseViewHolder> {

    private Context context;

    public CommodityAdapter(Context context, int layoutResId, @Nullable List<CommodityManagementListBean.ContentBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityManagementListBean.ContentBean item) {
        ((TextView) helper.getView(R.id.name_tv)).setText(item.getGoodsName());
        ((TextView) helper.getView(R.id.price_tv)).setText("￥ " + item.getGoodsPrice());
        ImageView icon = (ImageView) helper.getView(R.id.icon);
        // Loads through the library's own mContext, not the stored context field. The same loading
        // image serves as the placeholder while loading and as the image shown on failure.
        Glide.with(mContext).load(item.getGoodsThumbnail())
                .placeholder(R.mipmap.bg_default_loading)
                .error(R.mipmap.bg_default_loading)
                .into(icon);
        // Logs the thumbnail address on every bind.
        Log.e("convert", "convert: --" + item.getGoodsThumbnail());
    }
}
