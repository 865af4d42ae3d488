/*
 * Lists the sub-rows of one statistics row in three view types. Type 2 rows are bound as
 * expandable rows and type 3 rows as their children; type 1 rows get a layout, but nothing is
 * bound for them here. Tapping an expandable row expands or collapses its children in this list.
 * On collapse, the outer DataStatAdapter is told to rebind the row at parentPosition.
 */
package com.teltedor.zqbang.refactor.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.refactor.entity.DataStatCountBean;

import java.util.List;

public class ExpandableStatAdapter extends BaseMultiItemQuickAdapter<DataStatCountBean.TableBean, BaseViewHolder> {
    private DataStatAdapter parentAdapter;
    private int parentPosition;

    public ExpandableStatAdapter(@NonNull DataStatAdapter parent, int pos, List<DataStatCountBean.TableBean> data) {
        super(data);

        parentAdapter = parent;
        parentPosition = pos;

        addItemType(1, R.layout.item_content_list);
        addItemType(2, R.layout.item_content_expand);
        addItemType(3, R.layout.item_content_expand_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataStatCountBean.TableBean item) {
        switch (helper.getItemViewType()) {
            case 2:
                helper.setText(R.id.col1, item.getCol1());
                helper.setText(R.id.col2, item.getCol2() + "");
                helper.setText(R.id.col3, item.getCol3() + "");


                helper.setGone(R.id.iv_expand, item.hasChild());
                // The child divider shows only while the row is expanded, and the arrow only when
                // the row has children.
                helper.setGone(R.id.divider_child, item.isExpanded());

                if (item.hasChild()) {
                    if (item.isExpanded()) {
                        helper.setImageResource(R.id.iv_expand, R.mipmap.icon_expand);
                    } else {
                        helper.setImageResource(R.id.iv_expand, R.mipmap.icon_collapse);
                    }

                    helper.getView(R.id.ll_expand).setOnClickListener(view -> {
                        // The position is read at tap time because expanding or collapsing earlier
                        // rows moves this row after it was bound.
                        int pos = helper.getLayoutPosition();
                        if (item.isExpanded()) {
                            collapse(pos);
                            parentAdapter.notifyItemChanged(parentPosition);
                        } else {
                            expand(pos);
                        }
                    });
                }
                break;
            case 3:
                helper.setText(R.id.col1, item.getCol1() + "");
                helper.setText(R.id.col2, item.getCol2() + "");
                helper.setText(R.id.col3, item.getCol3() + "");
                break;
        }
    }
}
