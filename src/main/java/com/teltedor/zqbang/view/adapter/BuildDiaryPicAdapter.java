/*
 * Shows a RecyclerView of pictures, each row an image that the shared ImageLoader loads from the
 * item's picture address. The item_picture layout is inflated through the base adapter.
 */
package com.teltedor.zqbang.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyveto.soulrelay.utils.imageloader.ImageLoader;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.branch.request.sub.BuildDiaryPicList;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.List;

public class BuildDiaryPicAdapter extends BaseRecyclerAdapter<BuildDiaryPicList> {

    public BuildDiaryPicAdapter(List<BuildDiaryPicList> list) {
        super(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureViewHolder(inflateView(parent, R.layout.item_picture));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BuildDiaryPicList buildDiaryPic = list.get(position);
        PictureViewHolder holder = (PictureViewHolder) viewHolder;
        // The image is requested again on every bind, including for recycled holders. The mipmap
        // resource passed as the second argument goes to the loader together with the target view.
        ImageLoader.getInstance().loadImage(buildDiaryPic.getBuildPic(), R.mipmap.bg_zhanwei, holder.image);
    }

    private class PictureViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        PictureViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.picture_list_iv);
        }
    }
}
