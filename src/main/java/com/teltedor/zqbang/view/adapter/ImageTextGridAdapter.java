/*
 * Fills a grid with image-and-caption cells from GridViewItem entries, choosing one of two cell
 * layouts by the style fixed at construction. getView reuses a recycled cell when one is passed,
 * finding its views through a holder stored as the view tag. Otherwise it inflates a new cell and
 * attaches a fresh holder. setItems swaps the list and asks the grid to redraw.
 */
package com.teltedor.zqbang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.entity.GridViewItem;

import java.util.List;

public class ImageTextGridAdapter extends com.teltedor.zqbang.view.adapter.base.BaseListAdapter {
    public static final String TAG = "HomeGridViewAdapter";
    /**
     * Style values for the constructor; any value other than STYLE_LARGE selects the smaller cell
     * layout.
     */
    public static final int STYLE_SMALL = 1;
    public static final int STYLE_LARGE = 2;
    private LayoutInflater inflater;
    private List<GridViewItem> items;
    private int style;

    public ImageTextGridAdapter(Context context, List<GridViewItem> items, int style) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.style = style;
    }

    public void setItems(List<GridViewItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == this.items ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null here, which getView treats as nothing to bind.
        return null == this.items ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;
        GridItemHolder holder = null;

        if(convertView == null){
            holder = new GridItemHolder();
            //根据自己定义的布局来inflate出view
            if(style == STYLE_LARGE) {
                // The style never changes after construction, so a recycled cell always has the
                // layout this call would have chosen.
                itemView = inflater.inflate(R.layout.image_text_item_168,null);
            } else {
                itemView = inflater.inflate(R.layout.image_text_item_94,null);
            }
            holder.imageView=(ImageView)itemView.findViewById(R.id.image_text_item_image);
            holder.textView=(TextView)itemView.findViewById(R.id.image_text_item_text);
            itemView.setTag(holder);
        }else{
            //取出holder
            holder=(GridItemHolder)convertView.getTag();
            itemView = convertView;
        }
        //绑定数据到holder中
        GridViewItem item = (GridViewItem) getItem(position);
        if(item != null) {
            // -1 means no image, and the cell then keeps whatever image it last showed.
            if(item.getId() != -1) {
                holder.imageView.setImageResource(item.getId());
            }
            holder.textView.setText(item.getText());
        }
        return itemView;
    }
    private class GridItemHolder{
        ImageView imageView;
        TextView textView;
    }
}
