package com.teltedor.zqbang.base.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.teltedor.zqbang.R;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.f.d;

/**
 * The layout must contain common_recycler_view and common_refresh_layout, otherwise the calls
 * below hit null views.
 */
public abstract class BaseRefreshActivity extends BaseActivity {

    public j refreshLayout;
    public MaterialHeader refreshHeader;
    public RecyclerView recyclerView;

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.common_recycler_view);
        refreshLayout = (j) findViewById(R.id.common_refresh_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.b(1);
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout.K(true);
        refreshLayout.b(new com.scwang.smartrefresh.layout.b.b_2(this).a(SpinnerStyle.Scale));
        refreshHeader = (MaterialHeader) refreshLayout.getRefreshHeader();
        refreshHeader.a(new int[]{getResources().getColor(R.color.color_primary)});
        // Both listeners only forward to the subclass's onRefresh and onLoadMore.
        refreshLayout.b((d) refreshLayout1 -> onRefresh(refreshLayout1));
        refreshLayout.b((com.scwang.smartrefresh.layout.f.b_2) refreshLayout12 -> onLoadMore(refreshLayout12));
    }

    /**
     * 刷新
     * @param refreshLayout
     */
    protected abstract void onRefresh(j refreshLayout);

    /**
     * 加载更多
     * @param refreshLayout
     */
    protected abstract void onLoadMore(j refreshLayout);
}
