/*
 * Shows a modal list of two labels and translates the tapped one into a code for the
 * SelectionListener. The first label gives PC and the second gives H5, after which the popup
 * closes.
 */
package com.teltedor.zqbang.refactor.view;

import android.content.Context;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.teltedor.zqbang.R;

/**
 * 列表弹出框，可选装企店铺或装企名片
 */

public class ListSelectPopup extends ListPopupWindow implements AdapterView.OnItemClickListener {

    /**
     * This is static so the adapter rows and onItemClick share one array, and a clicked position
     * is an index into it.
     */
    private static final String[] itemLabels = new String[]{"装企店铺", "装企名片"};
    private SelectionListener listener;

    public ListSelectPopup(Context context) {
        super(context);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.item_list_popupwindow, itemLabels);
        this.setAdapter(adapter);
        this.setOnItemClickListener(this);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setModal(true);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String type = itemLabels[position];
        // Example: position 1 gives the second label, so onSelect receives H5.
        if ("装企店铺".equals(type)) listener.onSelect("PC");
        if ("装企名片".equals(type)) listener.onSelect("H5");
        this.dismiss();
    }
}
