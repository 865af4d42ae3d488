/*
 * Base RecyclerView adapter that holds one item list under two fields, items and list, which every
 * setter keeps pointing at the same object; the row count comes from it, with null counting as
 * zero. setItems and its aliases swap the reference and redraw everything, while addItems appends
 * in place. The click listener fields are only stored here, for subclasses' view holders to call.
 */
package com.brasavik.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses create item views through inflateItemView, which also records adapterContext. It stays
 * null until the first call.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> items;
    protected List<T> list;
    protected Context adapterContext;
    public OnItemClickListener<T> onItemClickListener;
    public ClickListener clickListener;

    public BaseRecyclerAdapter(List<T> items) {
        // The caller's list is kept, not copied, so outside changes to it show up after the next
        // notify.
        this.items = list = items;
    }

    public void setItems(List<T> items) {
        this.items = list = items;
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        // Null or empty input changes nothing and triggers no redraw. With no list yet, a new
        // ArrayList is made so the append has a target, and both fields are pointed at it.
        if (items != null && !items.isEmpty()) {
            if (this.items == null) {
                this.items = list = new ArrayList<>();
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public List<T> getItems() {
        return items;
    }

    public int size() {
        return items != null ? items.size() : 0;
    }

    public View inflateItemView(ViewGroup parent, int layoutId) {
        // Records the parent's context for subclasses. attachToRoot is false because RecyclerView
        // adds the item view itself.
        adapterContext = parent.getContext();
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public View inflateView(ViewGroup parent, int layoutId) {
        return inflateItemView(parent, layoutId);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    // other names for the methods above
    public void setOnItemClickListener(OnItemClickListener<T> listener) { setItemClickListener(listener); }
    /**
     * setData, refresh and setItems all replace the list reference and redraw every row.
     */
    public void setData(List<T> items) { setItems(items); }
    public void refresh(List<T> items) { setItems(items); }
    public List<T> getData() { return getItems(); }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener<T> {
        /**
         * @param data     item data
         * @param position item position
         */
        void onItemClick(View view, int position, T data);
    }

    public interface ClickListener {
        void onClick(View view);
    }
}
