package com.teltedor.zqbang.refactor.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.refactor.entity.DataStatCountBean;

import java.util.List;

/**
 * Child rows of one statistics row; view types 1, 2 and 3 each map to their own layout.
 */
public class ExpandableStatAdapter extends BaseMultiItemQuickAdapter<DataStatCountBean.TableBean, BaseViewHolder> {
    private DataStatAdapter parentAdapter;
    private int parentPosition;

    public ExpandableStatAdapter(@NonNull DataStatAdapter parent, int pos, List<DataStatCountBean.TableBean> data) {
        super(data);

        parentAdapter = parent;
        parentPosition = pos;

        e(1, R.layout.item_content_list);
        e(2, R.layout.item_content_expand);
        e(3, R.layout.item_content_expand_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataStatCountBean.TableBean item) {
        // Type 1 has no case here, so those rows get no binding.
        switch (helper.i()) {
            case 2:
                helper.a(R.id.col1, item.getCol1());
                helper.a(R.id.col2, item.getCol2() + "");
                helper.a(R.id.col3, item.getCol3() + "");


                helper.b(R.id.iv_expand, item.hasChild());
                helper.b(R.id.divider_child, item.isExpanded());

                // The icon shows the current state: the expand icon while open, the collapse icon
                // while closed.
                if (item.hasChild()) {
                    if (item.isExpanded()) {
                        helper.c(R.id.iv_expand, R.mipmap.icon_expand);
                    } else {
                        helper.c(R.id.iv_expand, R.mipmap.icon_collapse);
                    }

                    helper.g(R.id.ll_expand).setOnClickListener(view -> {
                        // The position is read at click time, not at bind time, so it stays right
                        // after rows above it change.
                        int pos = helper.f();
                        if (item.isExpanded()) {
                            // On collapse the parent row is told too, using the position saved
                            // when this adapter was built.
                            s(pos);
                            parentAdapter.d(parentPosition);
                        } else {
                            r(pos);
                        }
                    });
                }
                break;
            case 3:
                helper.a(R.id.col1, item.getCol1() + "");
                helper.a(R.id.col2, item.getCol2() + "");
                helper.a(R.id.col3, item.getCol3() + "");
                break;
        }
    }
}
