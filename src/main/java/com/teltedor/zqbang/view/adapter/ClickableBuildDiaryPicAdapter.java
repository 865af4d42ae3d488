/*
 * Binds BuildDiaryPicList items into a RecyclerView of picture cells and forwards each cell tap to
 * the base adapter's item-click listener. Each holder wires its click handler once when it is
 * created. The handler looks up the item at the holder's current layout position, so it follows
 * rebinding without being reattached.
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

/**
 * Build diary picture grid whose cells report taps; each cell shows one picture from the item.
 */
public class ClickableBuildDiaryPicAdapter extends BaseRecyclerAdapter<BuildDiaryPicList> {

    public ClickableBuildDiaryPicAdapter(List<BuildDiaryPicList> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicViewHolder(inflateItemView(parent, R.layout.item_picture));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BuildDiaryPicList item = items.get(position);
        PicViewHolder vh = (PicViewHolder) holder;
        // The build picture is loaded into the cell by the shared ImageLoader, with the ic_add_bg
        // resource passed as the default image.
        ImageLoader.getInstance().displayImage(item.getBuildPic(), R.mipmap.ic_add_bg, vh.imageView);
    }

    private class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        PicViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.picture_list_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped ImageView, not the whole cell, is passed as the view argument,
                    // together with the position and item at the moment of the tap.
                    onItemClickListener.onItemClick(imageView, getLayoutPosition(), items.get(getLayoutPosition()));
                }
            });
        }
    }
}
