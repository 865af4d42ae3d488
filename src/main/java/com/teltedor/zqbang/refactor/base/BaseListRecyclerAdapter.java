/*
 * A generic RecyclerView adapter: onCreateViewHolder inflates the layout that getItemLayoutId
 * returns for the view type, onBindViewHolder passes the item at that position to convert, and
 * getItemCount reads the same datas list, which setData can replace.
 */
package com.teltedor.zqbang.refactor.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list: subclasses give the item layout and bind each item.
 */
public abstract class BaseListRecyclerAdapter<T> extends RecyclerView.Adapter<BaseListRecyclerAdapter.ViewHolder> {
    protected List<T> datas;

    public BaseListRecyclerAdapter(List<T> datas) {
        this.datas = datas;
    }

    /**
     * Replaces the list; the caller notifies the change.
     */
    public void setData(List<T> datas) {
        this.datas = datas;
    }

    protected abstract void convert(ViewHolder helper, T item, int position);

    protected abstract int getItemLayoutId(int viewType);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent so the layout params resolve, but with attachToRoot false
        // because RecyclerView attaches the view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows and onBindViewHolder never reads
        // from it.
        return datas == null ? 0 : datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks the id up in the item view on every call, with no caching, and returns null when
         * the layout has no such id.
         */
        public View getView(int id) {
            return itemView.findViewById(id);
        }
    }
}
