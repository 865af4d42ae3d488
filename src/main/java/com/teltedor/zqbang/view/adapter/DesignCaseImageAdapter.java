/*
 * Displays a list of design-case image URLs, one ImageView per row, loading each through the
 * shared ImageLoader. DesignCaseDetailAdapter creates one of these for every detail section. Rows
 * have no click wiring.
 */
package com.teltedor.zqbang.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyveto.soulrelay.utils.imageloader.ImageLoader;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.branch.model.sub.DesignCaseDetailImageListItem;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.List;

public class DesignCaseImageAdapter extends BaseRecyclerAdapter<DesignCaseDetailImageListItem> {

    public DesignCaseImageAdapter(List<DesignCaseDetailImageListItem> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(inflateItemView(parent, R.layout.item_design_case_picture));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DesignCaseDetailImageListItem item = items.get(position);
        ImageViewHolder ivh = (ImageViewHolder) holder;
        // bg_zhanwei is passed as the default image for the load.
        ImageLoader.getInstance().displayImage(item.getUrl(), R.mipmap.bg_zhanwei, ivh.imageView);
    }

    /**
     * Caches the ImageView lookup so binding does no findViewById.
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        private ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.design_case_detail_picture);
        }
    }
}
