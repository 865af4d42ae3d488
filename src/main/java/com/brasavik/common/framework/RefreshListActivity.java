/*
 * List page template without a title bar: it finds a pull-to-refresh layout, a RecyclerView with a
 * vertical linear layout manager, and an empty-body container in act_refresh_layout. After the
 * first layout the empty body is filled with the subclass empty view or the default one, sized to
 * the list. updateState then switches between the list and the empty body, binding the default
 * view to the empty type or to the error state.
 */
package com.brasavik.common.framework;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.brasavik.common.R;
import com.brasavik.common.framework.view.EmptyPageView;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

/**
 * Activity无标题栏列表模版 使用RecyclerView
 */
public abstract class RefreshListActivity extends TemplateActivity implements PullRefreshLayout.OnRefreshListener {

    /**
     * STATE_* values are page states passed to updateState; STATE_NO_NETWORK is not tested there,
     * so it takes the list branch.
     */
    public final static short STATE_NORMAL = 1;//正常状态
    public final static short STATE_ERROR = 2;//请求错误
    public final static short STATE_NO_NETWORK = 4;//无網絡

    public final static short MODE_REFRESH = 1;
    public final static short MODE_LOAD = 2;
    public final static short STATE_EMPTY = 3;//没有匹配数据

    public PullRefreshLayout refreshLayout;
    public XRecyclerView recyclerView;

    /**
     * Type bound into the default empty view for STATE_EMPTY; it is 1 unless setEmptyType changes
     * it.
     */
    private short emptyType = 1;
    protected LinearLayout emptyBody;
    protected short state = STATE_NORMAL;

    @Override
    protected int getLayoutId() {
        return R.layout.act_refresh_layout;
    }

    @Override
    protected void initViews() {
        refreshLayout = (PullRefreshLayout) findViewById(R.id.gp_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.gp_recycle_view);
        emptyBody = (LinearLayout) findViewById(R.id.gp_empty_body);
        // The activity takes the pull-to-refresh callback, as RefreshListFragment does.
        refreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once, because the empty view needs the list's measured size, which is known
                // only after layout.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                View emptyView = getEmptyView();
                emptyBody.removeAllViews();
                // When getEmptyView returns null the default view_empty layout is used, and
                // updateState casts its root to EmptyPageView.
                if (emptyView == null) emptyView = View.inflate(RefreshListActivity.this, R.layout.view_empty, null);
                emptyView.setLayoutParams(new ViewGroup.LayoutParams(recyclerView.getMeasuredWidth(), recyclerView.getMeasuredHeight()));
                emptyBody.addView(emptyView);
            }
        });
    }

    @Override
    protected final void onStop() {
        super.onStop();
        // Final, so every stop calls resetPosition on the refresh layout.
        refreshLayout.resetPosition();
    }

    /**
     * Call this before updateState(STATE_EMPTY) so that the new type is bound.
     */
    protected final void setEmptyType(short emptyType) {
        this.emptyType = emptyType;
    }

    @Override
    protected void setStopListener(PageStopListener stopListener) {
        super.setStopListener(stopListener);
    }


    protected final void updateState(short status) {
        // While the page state is normal, its starting value, error and empty show the empty body;
        // every other call shows the list and hides the empty body.
        if (state == STATE_NORMAL && (status == STATE_ERROR || status == STATE_EMPTY)) {
            emptyBody.setVisibility(View.VISIBLE);
            if (getEmptyView() == null) {
                EmptyPageView emptyPageView = (EmptyPageView) emptyBody.getChildAt(0);
                // For example, updateState(STATE_EMPTY) binds emptyType and 0, while STATE_ERROR
                // binds EmptyPageView.STATE_ERROR and 0.
                if (status == STATE_EMPTY)
                    emptyPageView.bind(emptyType, 0);
                else
                    emptyPageView.bind(EmptyPageView.STATE_ERROR, 0);
            } else {
                onCustomEmptyState();
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyBody.setVisibility(View.GONE);
        }
    }

    /**
     * 返回自定义的空数据视图, 为null时使用默认的空数据提醒
     */
    protected View getEmptyView() {
        return null;
    }

    /**
     * 使用自定义空数据视图时, 状态切换需要子类在此自己完成
     */
    protected void onCustomEmptyState() {
    }

    @Override
    public void refreshOnResume() {
    }

}
