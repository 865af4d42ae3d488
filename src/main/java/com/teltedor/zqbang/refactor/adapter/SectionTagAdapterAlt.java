package com.teltedor.zqbang.refactor.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.branch.request.sub.Sections;

import java.util.ArrayList;

/**
 * Same behavior as SectionTagAdapter: checking a box writes the state straight back to its
 * Sections item.
 */
public class SectionTagAdapterAlt extends BaseQuickAdapter<Sections, BaseViewHolder> {

    public SectionTagAdapterAlt() {
        super(R.layout.item_buildsite_section, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, Sections item) {
        TextView tv = helper.getView(R.id.tv_tag);
        AppCompatCheckBox cb = helper.getView(R.id.cb_tag);

        tv.setText(item.getName());
        // The listener is replaced before the box is set, so this call does not go to the
        // listener left from the last bind of this view.
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setCheck(isChecked);
        });

        cb.setChecked(item.isCheck());
    }
}
