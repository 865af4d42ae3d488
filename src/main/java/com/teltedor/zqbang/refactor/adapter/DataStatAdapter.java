/*
 * Binds statistics table rows into three columns. It shows the title row only above the first
 * item, and for rows that have children it adds a nested list driven by an ExpandableStatAdapter
 * that is given this adapter and the row's position.
 */
package com.teltedor.zqbang.refactor.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.refactor.entity.DataStatCountBean;

import java.util.List;

public class DataStatAdapter extends BaseQuickAdapter<DataStatCountBean.TableBean, BaseViewHolder> {
    public DataStatAdapter(List<DataStatCountBean.TableBean> data) {
        super(R.layout.item_content_list, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DataStatCountBean.TableBean item) {
        // setGone shows the view when the flag is true and hides it otherwise, so the title
        // appears only at position 0.
        helper.setGone(R.id.row_title, helper.getLayoutPosition() == 0);

        helper.setText(R.id.col1, item.getCol1() + "");
        helper.setText(R.id.col2, item.getCol2() + "");
        helper.setText(R.id.col3, item.getCol3() + "");

        helper.setGone(R.id.row_rv, item.hasChild());

        if (item.hasChild()) {
            ExpandableStatAdapter adapter = new ExpandableStatAdapter(this, helper.getLayoutPosition(), item.getSubItems());
            RecyclerView rv = helper.getView(R.id.rv_subs);
            rv.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()));
            rv.setAdapter(adapter);
        }
    }
}
