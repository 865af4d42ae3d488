/*
 * Binds cloud design entries into rows with a name, a community-and-area line, a city line and a
 * thumbnail. Taps on the mock button go to the adapter's child click listener.
 */
package com.teltedor.zqbang.refactor.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveto.soulrelay.utils.imageloader.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.entity.CloudDesignInfo;

import java.util.List;

public class MyDesignAdapter extends BaseQuickAdapter<CloudDesignInfo, BaseViewHolder> {

    public MyDesignAdapter(@Nullable List<CloudDesignInfo> data) {
        super(R.layout.item_mydesign, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudDesignInfo item) {
        TextView tv = helper.getView(R.id.tv_name);
        tv.setText(item.getName());

        helper.addOnClickListener(R.id.tv_mock);

        StringBuilder infoText = new StringBuilder();
        String locationText = "";

        // Each missing part falls back to its own placeholder text, and a null layout uses all of
        // them; an empty community with area "89" gives "小区暂无 89m²", and an empty city gives
        // "城市暂无".
        if (item.getHouselayout() != null) {
            if (!TextUtils.isEmpty(item.getHouselayout().getCommunity_name())) {
                infoText.append(item.getHouselayout().getCommunity_name());
            } else {
                infoText.append("小区暂无");
            }
            infoText.append(" ");

            if (!TextUtils.isEmpty(item.getHouselayout().getArea())) {
                infoText.append(item.getHouselayout().getArea());
            } else {
                // An empty area shows as 0, so the line still ends with a number before m².
                infoText.append("0");
            }
            infoText.append("m²");

            if (!TextUtils.isEmpty(item.getHouselayout().getCity_name())) {
                locationText = item.getHouselayout().getCity_name();
            } else {
                locationText = "城市暂无";
            }
        } else {
            infoText.append("小区暂无").append(" ").append("0").append("m²");
            locationText = "城市暂无";
        }

        // trim only changes the text when a name or area carries outer spaces.
        helper.setText(R.id.tv_info, infoText.toString().trim());
        helper.setText(R.id.tv_address, locationText);

        ImageView iv = helper.getView(R.id.iv_pic);
        ImageLoader.getInstance().displayImage(item.getThumbnail_url(), iv);
    }
}
