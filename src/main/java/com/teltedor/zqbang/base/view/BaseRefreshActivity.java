/*
 * Base screen for a vertical pull-to-refresh list. initViews, which BaseActivity.onCreate calls
 * after onPresenterReady, finds the list and the refresh layout by their common ids and gives the
 * list a vertical layout manager. It then enables load-more with a scaling footer, tints the
 * header with the primary colour and forwards refresh and load-more gestures to the two abstract
 * methods.
 */
package com.teltedor.zqbang.base.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.teltedor.zqbang.R;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public abstract class BaseRefreshActivity extends BaseActivity {

    public RefreshLayout refreshLayout;
    public MaterialHeader refreshHeader;
    public RecyclerView recyclerView;

    /**
     * A subclass that overrides initViews must call super.initViews(), or the three fields stay
     * null.
     */
    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.common_recycler_view);
        refreshLayout = (RefreshLayout) findViewById(R.id.common_refresh_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new com.scwang.smartrefresh.layout.footer.ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // The refresh header set in the layout must be a MaterialHeader, or this cast fails.
        refreshHeader = (MaterialHeader) refreshLayout.getRefreshHeader();
        refreshHeader.setColorSchemeColors(new int[]{getResources().getColor(R.color.color_primary)});
        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));
    }

    /**
     * 刷新
     * @param refreshLayout
     */
    protected abstract void onRefresh(RefreshLayout refreshLayout);

    /**
     * 加载更多
     * @param refreshLayout
     */
    protected abstract void onLoadMore(RefreshLayout refreshLayout);
}
