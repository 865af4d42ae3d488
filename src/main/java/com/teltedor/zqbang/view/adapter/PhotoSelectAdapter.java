/*
 * Renders a photo picker grid of PhotographBean entries, where each cell shows either a photo with
 * a delete badge or the add-picture icon. Taps on the image and on the delete badge are registered
 * as child clicks, so the host handles them through the BaseQuickAdapter child-click callback.
 * Which cell is the add button depends on list size: below five entries it is the last position,
 * and at five or more it is any entry whose path is null or "last".
 */
package com.teltedor.zqbang.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.branch.bean.PhotographBean;

import java.io.File;
import java.util.List;

public class PhotoSelectAdapter extends BaseQuickAdapter<PhotographBean,BaseViewHolder> {

    private Context context;
    /**
     * Holds the list passed to the constructor; convert reads its size to decide where the add
     * button goes.
     */
    private List<PhotographBean> paths;
    public PhotoSelectAdapter(int layoutResId, @Nullable List<PhotographBean> data, Context context) {
        super(layoutResId, data);
        this.paths = data;
        this.context = context;

    }
    @Override
    protected void convert(BaseViewHolder helper, PhotographBean item) {


        ImageView image = helper.getView(R.id.select_image);
        ImageView deleteImage = helper.getView(R.id.select_delete_image);
        helper.addOnClickListener(R.id.select_image);
        helper.addOnClickListener(R.id.select_delete_image);


        if (paths.size() >= 5) {
            if (item != null && item.getPaths() != null && !item.getPaths().equals("last")) {
                // A path containing "http" anywhere is loaded as a remote image. Any other path is
                // read as a local file and decoded only if the file exists; otherwise the cell
                // keeps its previous image.
                if (item.getPaths().indexOf("http") != -1) {
                    Glide.with(context).load(item.getPaths()).placeholder(R.mipmap.bg_default_loading).error(R.mipmap.bg_default_loading).into(image);
                } else {
                    File file = new File(item.getPaths());
                    if (file.exists()) {
                        Bitmap bm = BitmapFactory.decodeFile(item.getPaths());
                        image.setImageBitmap(bm);
                    }
                }
                deleteImage.setVisibility(View.VISIBLE);

            } else {
                Glide.with(context).load(R.mipmap.icon_addpic4).into(image);
                deleteImage.setVisibility(View.GONE);
            }

        } else {
            // the last slot is the "add picture" button
            if (helper.getPosition() == paths.size() - 1) {
                Glide.with(context).load(R.mipmap.icon_addpic4).placeholder(R.mipmap.bg_default_loading).into(image);
                deleteImage.setVisibility(View.GONE);
            } else {
                if (item != null) {
                    if (item.getPaths().indexOf("http") != -1) {
                        Glide.with(context).load(item.getPaths()).placeholder(R.mipmap.bg_default_loading).error(R.mipmap.bg_default_loading).into(image);
                    } else {
                        File file = new File(item.getPaths());
                        if (file.exists()) {
                            Bitmap bm = BitmapFactory.decodeFile(item.getPaths());
                            image.setImageBitmap(bm);
                        }
                    }
                    deleteImage.setVisibility(View.VISIBLE);
                }
            }

        }

    }
}
