/*
 * Lists construction cases in a RecyclerView, each row showing a cover image, name, village, area
 * in square metres, finished status and address. Tapping a row opens
 * ConstructionCaseDetailActivity for that case's id. Long-pressing asks for confirmation, and the
 * delete button reports the row position and case id to the ValueListener taken from the context.
 * This adapter removes nothing itself, and both actions rely on the context given to the
 * two-argument constructor.
 */
package com.teltedor.zqbang.view.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveto.soulrelay.utils.imageloader.ImageLoader;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.branch.activity.ConstructionCaseDetailActivity;
import com.teltedor.zqbang.branch.callback.ValueListener;
import com.teltedor.zqbang.branch.model.sub.ConstructionCaseListItem;
import com.teltedor.zqbang.util.DateUtil;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.List;

/**
 * 工地案例列表
 *
 */
public class ConstructionCaseAdapter extends BaseRecyclerAdapter<ConstructionCaseListItem> {

    /**
     * Set only by the two-argument constructor. It is used to start the detail activity and to
     * build the confirmation dialog.
     */
    private Context context;
    /**
     * Holds the same object as context, cast to ValueListener, and receives delete confirmations.
     */
    private ValueListener callback;

    public ConstructionCaseAdapter(List<ConstructionCaseListItem> list) {
        super(list);
    }

    public ConstructionCaseAdapter(List<ConstructionCaseListItem> list, Context context) {
        super(list);
        this.context = context;
        // The context must implement ValueListener, or this cast throws ClassCastException while
        // the adapter is being constructed.
        callback = (ValueListener) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConstructionCaseViewHolder(inflateView(parent, R.layout.item_construction_case));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ConstructionCaseListItem constructionCaseListItem = list.get(position);
        ConstructionCaseViewHolder holder = (ConstructionCaseViewHolder) viewHolder;

        ImageLoader.getInstance().loadImage(constructionCaseListItem.getBuildCover(), R.mipmap.bg_zhanwei, holder.icon);
        holder.title.setText(constructionCaseListItem.getBuildName());
        holder.houseInfo.setText(constructionCaseListItem.getProjectVillage());
        // Appends the suffix to the value as returned, so a value of 120 shows as 120m².
        holder.areaText.setText(constructionCaseListItem.getDecorationHouseArea() + "m²");
        //判断竣工时间和当前时间大小
        if (DateUtil.isAfter(DateUtil.today(), constructionCaseListItem.getBuildEndTime())) {
            // Shows 已完工 (finished) when DateUtil.isAfter reports today as after the recorded end
            // time, and 未完工 (not finished) for any other result.
            holder.finishStatus.setText("已完工");
        } else {
            holder.finishStatus.setText("未完工");
        }
        holder.location.setText(constructionCaseListItem.getProjectDetailedAddress());

        // Listeners are replaced on every bind because each one captures this row's item and
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs each tap under the debug000 tag before navigating.
                Log.e("debug000", "onLongClick: ----点击");
                Intent intent = new Intent(context, ConstructionCaseDetailActivity.class);
                // The detail screen receives the case id under the "id" extra.
                intent.putExtra("id", constructionCaseListItem.getId());
                context.startActivity(intent);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The dialog is built from the stored context and created anew on every long
                // press.
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                builder.setTitle("工地案例");
                builder.setMessage("是否删除该工地案例？");
                builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming hands the bound position and case id to the listener. The
                        // list here is left unchanged, so the listener must remove the item and
                        // notify the adapter if the row should go away.
                        if (callback != null) {
                            callback.onResult(position, constructionCaseListItem.getId());
                        }

                    }
                });
                // A null listener on the cancel button just dismisses the dialog.
                builder.setNegativeButton("取消", null);
                builder.show();
                // Returning true consumes the long press, so the tap listener does not fire as
                // well.
                return true;
            }
        });
    }

    private class ConstructionCaseViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        TextView title;
        TextView finishStatus;
        TextView houseInfo;
        TextView areaText;
        TextView location;

        /**
         * Child views are looked up once per holder, so binding only assigns content.
         */
        private ConstructionCaseViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.construction_case_item_iv);
            this.title = (TextView) view.findViewById(R.id.construction_case_item_tv_title);
            this.finishStatus = (TextView) view.findViewById(R.id.construction_case_item_tv_finish);
            this.houseInfo = (TextView) view.findViewById(R.id.construction_case_item_tv_house);
            this.areaText = (TextView) view.findViewById(R.id.construction_case_item_tv_area);
            this.location = (TextView) view.findViewById(R.id.construction_case_item_tv_location);
        }
    }
}
