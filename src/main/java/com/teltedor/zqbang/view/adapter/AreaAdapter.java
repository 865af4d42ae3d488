/*
 * Shows a list of Area entries in a RecyclerView, one row per entry showing only the area name.
 * Rows are inflated from item_area through the base adapter and bound by position from its list.
 */
package com.teltedor.zqbang.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.entity.Area;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.List;

public class AreaAdapter extends BaseRecyclerAdapter<Area> {

    public AreaAdapter(List<Area> list) {
        super(list);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder looks up its name view once when it is created, so binding only has to set
        // text.
        return new AreaViewHolder(inflateView(parent, R.layout.item_area));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The entry is read from the base class's list at the bound position. The cast below
        // assumes every holder came from onCreateViewHolder.
        Area area = list.get(position);

        AreaViewHolder holder = (AreaViewHolder) viewHolder;
        holder.nameView.setText(area.getAreaName());
    }

    private class AreaViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public AreaViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.item_area_tv_name);
        }
    }
}
