/*
 * Binds diary entries inside a construction stage row: a progress label, the build time and text,
 * up to three thumbnails, and a bottom line under the last entry only. Tapping the entry body
 * opens ConstructionEditDiaryActivity with the entry. Tapping a thumbnail opens
 * ImagePreviewActivity over the full list of the entry's picture URLs, starting at that
 * thumbnail's index.
 */
package com.teltedor.zqbang.refactor.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyveto.soulrelay.utils.imageloader.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.branch.activity.ConstructionEditDiaryActivity;
import com.teltedor.zqbang.branch.request.sub.BuildDiaryPicList;
import com.teltedor.zqbang.branch.model.sub.ItemDiary;
import com.teltedor.zqbang.refactor.activity.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class ConstructionDiaryAdapter extends BaseQuickAdapter<ItemDiary, BaseViewHolder> {

    public ConstructionDiaryAdapter(List<ItemDiary> data) {
        super(R.layout.item_construction_diary, data);
    }


    @Override
    protected void convert(final BaseViewHolder helper, ItemDiary item) {
        TextView label = helper.getView(R.id.item_construction_detail_tv_diary_label);
        final TextView time = helper.getView(R.id.item_construction_detail_tv_diary_create_time);
        final TextView content = helper.getView(R.id.item_construction_detail_tv_diary_content);
        // A null or empty progress hides the label; otherwise the label drops the text's last
        // character, so "x," would show as "x".
        if (item.getBuildDetailProgress() == null || item.getBuildDetailProgress().equals("") || item
                .getBuildDetailProgress().length() <= 0) {
            label.setText(item.getBuildDetailProgress());
            label.setVisibility(View.GONE);
        } else {
            label.setVisibility(View.VISIBLE);
            label.setText(item.getBuildDetailProgress().substring(0, item.getBuildDetailProgress().length() - 1));
        }

        time.setText(item.getBuildTime());
        content.setText(item.getBuildDesc());
        RelativeLayout pictureLayout = helper.getView(R.id.layout_construction_detail_picture);
        LinearLayout linearLayout= helper.getView(R.id.ll);
        // The listener is set again on every bind, so a recycled row always opens the entry it now
        // shows; putExtra needs ItemDiary to be Serializable or Parcelable.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ConstructionEditDiaryActivity.class);
                intent.putExtra("buildSiteId", item.getBizBuildSiteId());
                intent.putExtra("itemdiary",item);
                mContext.startActivity(intent);
            }
        });
        // A null or empty picture list hides the whole picture row, so the switch below only sees
        // sizes of one or more.
        if (item.getBuildDiaryPicList() == null || item.getBuildDiaryPicList().isEmpty()) {
            pictureLayout.setVisibility(View.GONE);
        } else {
            pictureLayout.setVisibility(View.VISIBLE);

            ImageView imageViews[] = new ImageView[3];

            ImageView iv1 = helper.getView(R.id.iv1);
            ImageView iv2 = helper.getView(R.id.iv2);
            ImageView iv3 = helper.getView(R.id.iv3);

            imageViews[0] = iv1;
            imageViews[1] = iv2;
            imageViews[2] = iv3;

            // One picture shows only the first view and two show the first two; the default case
            // covers three or more and shows only the first three, so a fourth picture is
            // reachable only through the preview.
            switch (item.getBuildDiaryPicList().size()) {
                case 1:
                    imageViews[0].setVisibility(View.VISIBLE);
                    imageViews[1].setVisibility(View.GONE);
                    imageViews[2].setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(item.getBuildDiaryPicList().get(0).getBuildPic(), imageViews[0]);
                    break;
                case 2:
                    imageViews[0].setVisibility(View.VISIBLE);
                    imageViews[1].setVisibility(View.VISIBLE);
                    imageViews[2].setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(item.getBuildDiaryPicList().get(0).getBuildPic(), imageViews[0]);
                    ImageLoader.getInstance().displayImage(item.getBuildDiaryPicList().get(1).getBuildPic(), imageViews[1]);
                    break;
                default:
                    imageViews[0].setVisibility(View.VISIBLE);
                    imageViews[1].setVisibility(View.VISIBLE);
                    imageViews[2].setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(item.getBuildDiaryPicList().get(0).getBuildPic(), imageViews[0]);
                    ImageLoader.getInstance().displayImage(item.getBuildDiaryPicList().get(1).getBuildPic(), imageViews[1]);
                    ImageLoader.getInstance().displayImage(item.getBuildDiaryPicList().get(2).getBuildPic(), imageViews[2]);
                    break;
            }

            //预览图片
            final List<String> picList = new ArrayList<>();
            // Every picture URL is collected, not just the first three, so the preview can page
            // past the thumbnails.
            for(BuildDiaryPicList picItem: item.getBuildDiaryPicList()){
                picList.add(picItem.getBuildPic());
            }

            // Each thumbnail starts the preview at its own index; listeners on hidden views are
            // never reached, since GONE views take no taps.
            iv1.setOnClickListener(view -> {
                ImagePreviewActivity.start(mContext, picList, 0);
            });

            iv2.setOnClickListener(view -> {
               ImagePreviewActivity.start(mContext, picList, 1);
            });

            iv3.setOnClickListener(view -> {
                ImagePreviewActivity.start(mContext, picList, 2);
            });
        }

        // Unlike the stage rows, the bottom line shows only under the last entry; both branches
        // are set because holders are recycled.
        if (helper.getLayoutPosition() == mData.size() - 1) {
            helper.getView(R.id.item_construction_diary_bottom_line).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.item_construction_diary_bottom_line).setVisibility(View.GONE);
        }
    }
}
