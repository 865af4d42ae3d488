/*
 * Lists ListEntity rows with a title and an optional checkbox, in one of three display modes fixed
 * at construction. The checkbox mode writes each toggle back into the row's entity. The highlight
 * mode colours the title by the entity's check flag. Row taps go to the base item-click listener
 * at the holder's current position.
 */
package com.teltedor.zqbang.view.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.entity.ListEntity;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.List;

public class ListEntityAdapter extends BaseRecyclerAdapter<ListEntity> {
    /**
     * Defaults to 1, the checkbox mode, when the one-argument constructor is used.
     */
    private int mode = 1;

    public ListEntityAdapter(List<ListEntity> items) {
        super(items);
    }

    /**
     *
     * @param items
     * @param mode  0 无状态，1 选中状态，2 点击状态
     */
    public ListEntityAdapter(List<ListEntity> items, int mode) {
        super(items);
        this.mode = mode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflateItemView(parent, R.layout.item_simple_list_entity));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ListEntity item = items.get(position);
        ViewHolder vh = (ViewHolder) holder;
        // Because mode never changes, no row hidden here is later bound in the checkbox mode, so
        // that branch never has to set the checkbox visible again.
        if (mode == 0) {
            vh.checkBox.setVisibility(View.GONE);
        } else if (mode == 1){
            // Attach this item's listener before setting the checked state. Otherwise the previous
            // row's listener would fire and write this row's state into the old item.
            vh.checkBox.setOnCheckedChangeListener((compoundButton, b) -> {item.setCheck(b);});
            vh.checkBox.setChecked(item.isCheck());
        } else {
            vh.checkBox.setVisibility(View.GONE);
            if (item.isCheck()) {
                vh.titleTv.setTextColor(Color.parseColor("#3B77E3"));
            } else {
                vh.titleTv.setTextColor(Color.parseColor("#333333"));
            }
        }
        vh.titleTv.setText(item.getText());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        AppCompatCheckBox checkBox;
        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.item_list_entity_tv_text);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.item_list_entity_check_box);
            itemView.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, getLayoutPosition(), items.get(getLayoutPosition()));
                }
            });
        }
    }

}
