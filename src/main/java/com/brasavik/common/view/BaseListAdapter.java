package com.brasavik.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses create item views through inflateItemView, which also records context. context stays
 * null until the first call.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> items;
    protected Context context;
    public OnItemClickListener<T> itemClickListener;
    public ClickListener clickListener;

    public BaseListAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * Keeps the caller's list by reference. A null list counts as zero items.
     */
    public void setItems(List<T> items) {
        this.items = items;
        f();
    }

    /**
     * Null or empty input is ignored. Items are appended in place, so the current list must
     * support addAll.
     */
    public void addItems(List<T> items) {
        if (items != null && !items.isEmpty()) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.addAll(items);
            f();
        }
    }

    public List<T> getItems() {
        return items;
    }

    public int size() {
        return items != null ? items.size() : 0;
    }

    public View inflateItemView(ViewGroup parent, int layoutId) {
        context = parent.getContext();
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public int a() {
        return items != null ? items.size() : 0;
    }

    public void setItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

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
