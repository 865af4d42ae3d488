/*
 * Backs a grid of photo cells from an array of paths, inflating the plain photo layout for every
 * position except the last, which gets the add-photo layout. getView inflates a new cell on each
 * call and binds no path data into it.
 */
package com.teltedor.zqbang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teltedor.zqbang.R;

public class PhotoGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private String[] paths;

    public PhotoGridAdapter(String[] paths, Context context) {
        this.paths = paths;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return paths.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the raw path string at index i.
        return paths[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View itemView;
        // the last cell is the "add photo" cell
        if (paths.length == i + 1) {
            itemView = inflater.inflate(R.layout.item_addphotograph, null);
        } else {
            itemView = inflater.inflate(R.layout.item_photograph, null);
        }


        return itemView;
    }
}
