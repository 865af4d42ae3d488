/*
 * Lists construction stages with their name and planned start and end dates, and adds a delete
 * mode in which every row shows a delete button. toggleDeleteMode flips the shared flag and
 * rebinds all rows, and onBindViewHolder reads the flag to show or hide each row's button. Row
 * taps go to the base item-click listener and delete taps to the OnDeleteListener, both resolved
 * against the holder's current layout position.
 */
package com.teltedor.zqbang.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.branch.request.sub.BuildStageList;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.List;

public class ConstructionStagePlanAdapter extends BaseRecyclerAdapter<BuildStageList> {

    /**
     * 0 hides the delete buttons and 1 shows them; only toggleDeleteMode changes it.
     */
    private int deleteMode = 0;
    private OnDeleteListener deleteListener;

    public ConstructionStagePlanAdapter(List<BuildStageList> items) {
        super(items);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflateItemView(parent, R.layout.item_construction_stage_plan));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BuildStageList item = items.get(position);
        ViewHolder vh = (ViewHolder) holder;
        vh.stageNameTv.setText(item.getName());
        vh.startDateTv.setText(item.getPlanStartDate());
        vh.endDateTv.setText(item.getPlanEndDate());
        // Both branches set visibility, so a recycled row never keeps the previous mode's state.
        if (deleteMode == 0) {
            vh.deleteTv.setVisibility(View.GONE);
        } else {
            vh.deleteTv.setVisibility(View.VISIBLE);
        }
    }

    public void toggleDeleteMode() {
        if (deleteMode == 0) {
            deleteMode = 1;
        } else {
            deleteMode = 0;
        }
        // A full rebind is needed because every visible row must change its delete button at once.
        notifyDataSetChanged();
    }

    public int getDeleteMode() {
        return deleteMode;
    }

    public void setDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Receives the tapped delete view, the row position and the row's stage; the adapter itself
     * removes nothing from its list.
     */
    public interface OnDeleteListener {
        void onDelete(View view, int position, BuildStageList data);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView stageNameTv;
        TextView  startDateTv;
        TextView endDateTv;
        TextView deleteTv;
        public ViewHolder(View itemView) {
            super(itemView);
            stageNameTv = (TextView) itemView.findViewById(R.id.item_stage_plan_tv_stage_name);
            startDateTv = (TextView) itemView.findViewById(R.id.item_stage_plan_tv_stage_start_date);
            endDateTv = (TextView) itemView.findViewById(R.id.item_stage_plan_tv_stage_end_date);
            deleteTv = (TextView) itemView.findViewById(R.id.item_stage_plan_tv_delete);
            itemView.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, getLayoutPosition(), items.get(getLayoutPosition()));
                }
            });
            // A delete tap does nothing when no listener has been set.
            deleteTv.setOnClickListener(view -> {
                if (deleteListener != null) {
                    deleteListener.onDelete(view, getLayoutPosition(), items.get(getLayoutPosition()));
                }
            });
        }
    }
}
