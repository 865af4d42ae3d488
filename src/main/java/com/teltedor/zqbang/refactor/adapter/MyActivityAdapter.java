/*
 * Binds the user's activities into draggable rows with a cover, a name and a start-to-end date
 * line. Taps on the share and poster containers go to the adapter's child click listener, and
 * tapping the row opens the activity detail screen with the id as text.
 */
package com.teltedor.zqbang.refactor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.cyveto.soulrelay.utils.imageloader.ImageLoader;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.refactor.biz.myactivity.ActivityDetailActivity;
import com.teltedor.zqbang.refactor.entity.MyActivity;
import com.brasavik.common.utils.DateTimeUtil;

import java.util.List;

public class MyActivityAdapter extends BaseItemDraggableAdapter<MyActivity.ContentBean, BaseViewHolder> {
    public MyActivityAdapter(List<MyActivity.ContentBean> data) {
        super(R.layout.item_activity_manage, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyActivity.ContentBean item) {
        ImageView ivPic = helper.getView(R.id.iv_pic);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvContent = helper.getView(R.id.tv_content);

        String content = formatDate(item.getStartTime()) + " 至 " + formatDate(item.getEndTime());

        tvContent.setText(content);

        ImageLoader.getInstance().displayImage(item.getActivityCover(), R.mipmap.bg_default_loading, ivPic);

        tvTitle.setText(item.getName());

        helper.addOnClickListener(R.id.container_share);
        helper.addOnClickListener(R.id.container_haibao);

        helper.itemView.setOnClickListener(v -> {
            ActivityDetailActivity.startWithId(helper.itemView.getContext(), item.getId() + "");
        });
    }


    /**
     * Parses a time in yyyy-MM-dd HH:mm:ss and formats it back as yyyy-MM-dd, dropping the clock
     * time, so both ends of the line show dates only.
     */
    private String formatDate(String date) {
        long d = DateTimeUtil.parse(date, "yyyy-MM-dd HH:mm:ss");
        return DateTimeUtil.format(d, "yyyy-MM-dd");
    }
}
