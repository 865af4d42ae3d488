/*
 * Lists client appointments in a RecyclerView, each row showing a cover image, owner phone, owner
 * name and creation time. Taps go to the base class's item click listener with the row's layout
 * position and item. Long presses only record the bound position in clickedPosition, which the
 * owner reads back through getClickedPosition.
 */
package com.teltedor.zqbang.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveto.soulrelay.utils.imageloader.ImageLoader;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.home.model.sub.ClientAppointListItem;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.List;

/**
 * 客户预约列表
 */
public class ClientListAdapter extends BaseRecyclerAdapter<ClientAppointListItem> {
    /**
     * Holds the position of the last row that was long-pressed. It stays 0 until the first long
     * press.
     */
    private int clickedPosition;

    public int getClickedPosition() {
        return clickedPosition;
    }

    public ClientListAdapter(List<ClientAppointListItem> list) {
        super(list);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClientViewHolder(inflateView(parent, R.layout.item_client_list));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ClientViewHolder holder = (ClientViewHolder) viewHolder;

        ClientAppointListItem clientAppointListItem = list.get(position);
        ImageLoader.getInstance().loadImage(clientAppointListItem.getCustomerCover(), R.mipmap.bg_default_loading, holder.portrait);
        holder.phone.setText(clientAppointListItem.getOwnerTel());
        holder.name.setText(clientAppointListItem.getOwnerName());
        holder.createTime.setText(clientAppointListItem.getCreateTime());

        // A new listener is set on each bind so that it captures this bind's position. Returning
        // false leaves the long press unconsumed, so other long-press handling on the view, such
        // as a context menu, still runs.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clickedPosition = position;
                return false;
            }
        });
    }

    private class ClientViewHolder extends RecyclerView.ViewHolder {
        ImageView portrait;

        TextView phone;
        TextView name;
        TextView createTime;

        private ClientViewHolder(View view) {
            super(view);
            this.portrait = (ImageView) view.findViewById(R.id.item_client_list_iv_portrait);
            this.name = (TextView) view.findViewById(R.id.item_client_list_tv_name);
            this.createTime = (TextView) view.findViewById(R.id.item_client_list_tv_create_time);
            this.phone = (TextView) view.findViewById(R.id.item_client_list_tv_phone);
            // Taps use getLayoutPosition at tap time rather than a position captured at bind time,
            // and pass the item at that position from the base class's list.
            view.setOnClickListener(view1 -> onItemClickListener.onItemClick(view1, getLayoutPosition(), list.get(getLayoutPosition())));
        }
    }
}
