/*
 * A RecyclerView adapter that shows a list of strings, one of which can be marked as selected.
 * Binding sets each row's text and calls setSelected only on the row at selectedIndex, so the row
 * layout's selector can style it. A row click stores its position, rebinds all rows and reports
 * the position and text to the listener. setSelectedIndex makes the same selection change from
 * code without calling the listener.
 */
package com.brasavik.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasavik.common.R;

import java.util.Arrays;
import java.util.List;

public class SingleSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<String> items;
    public BaseRecyclerAdapter.OnItemClickListener<String> listener;
    /**
     * -1 means nothing is selected; any other index outside the list also highlights no row.
     */
    private int selectedIndex = -1;

    public SingleSelectAdapter(Context context, List<String> textItems) {
        this.context = context;
        this.items = textItems;
    }

    public SingleSelectAdapter(Context context, int stringArrayResId) {
        this.context = context;
        // Arrays.asList gives a fixed-size list, so the list that getItems returns cannot be added
        // to or removed from in this case.
        this.items = Arrays.asList(context.getResources().getStringArray(stringArrayResId));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the layout's own root layout params are not
        // applied; onBindViewHolder sets them instead.
        return new ViewHolder(View.inflate(context, R.layout.array_item_view, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.textView.setText(items.get(position));
            viewHolder.textView.setSelected(position == selectedIndex);

            // Each row fills the width and takes its fixed height from the height_title dimension.
            RecyclerView.LayoutParams layoutParams =
                    new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                            context.getResources().getDimensionPixelSize(R.dimen.height_title));
            viewHolder.itemView.setLayoutParams(layoutParams);
        }
    }

    public void setArrayResource(int stringArrayResId) {
        this.items = Arrays.asList(context.getResources().getStringArray(stringArrayResId));
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public List<String> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // A null list, which the first constructor can receive, shows as an empty list.
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener<String> listener) {
        this.listener = listener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public ViewHolder(final View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.tv_content);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Selection changes only when a listener is set. The adapter position is
                        // stored before the rebind and before the listener reads the item at that
                        // index.
                        selectedIndex = getAdapterPosition();
                        SingleSelectAdapter.this.notifyDataSetChanged();
                        listener.onItemClick(itemView, selectedIndex, items.get(selectedIndex));
                    }
                }
            });
        }
    }
}
