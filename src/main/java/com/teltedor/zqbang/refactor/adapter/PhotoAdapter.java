/*
 * Binds photo slots in a picture picker. A slot with a path shows a delete button and its image: a
 * local file through Glide, or a network image through ImageLoader. An empty slot tagged "null"
 * shows the add-picture icon with no delete button. Taps on the image and on the delete button go
 * to the adapter's child click listener.
 */
package com.teltedor.zqbang.refactor.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cyveto.soulrelay.utils.imageloader.ImageLoader;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.refactor.entity.MyPhotoBean;

import java.io.File;
import java.util.List;

public class PhotoAdapter extends BaseQuickAdapter<MyPhotoBean, BaseViewHolder> {
    /**
     * TAG_NULL is the text "null", compared with equals, not a Java null.
     */
    public static final String TAG_NULL = "null";
    public static final String TAG_FILE = "file"; // 本地
    public static final String TAG_NET = "net";   // 网络

    public PhotoAdapter(@Nullable List<MyPhotoBean> data) {
        super(R.layout.item_photograph, data);
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPhotoBean item) {
        ImageView image = helper.getView(R.id.select_image);
        ImageView ivDel = helper.getView(R.id.select_delete_image);

        helper.addOnClickListener(R.id.select_image);
        helper.addOnClickListener(R.id.select_delete_image);

        if (!TextUtils.isEmpty(item.getPath())) {
            // 展示图片
            switch (item.getTag()) {
                case TAG_FILE:      // 本地图片
                    ivDel.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(Uri.fromFile(new File(item.getPath())))
                            .placeholder(R.mipmap.bg_default_loading)
                            .into(image);
                    break;
                case TAG_NET:
                    ivDel.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(item.getPath(), R.mipmap.bg_default_loading, image);
                    break;
            }

        } else {
            // 展示 +
            if (TAG_NULL.equals(item.getTag())) {
                ivDel.setVisibility(View.GONE);
                Glide.with(mContext).load(R.mipmap.icon_addpic4).into(image);
            }
        }
    }
}
