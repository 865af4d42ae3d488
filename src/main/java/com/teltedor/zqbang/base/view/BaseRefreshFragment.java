/*
 * Base fragment for a vertical pull-to-refresh list with paging fields. Like BaseFragment, it
 * keeps one inflated root view and loads data lazily. onCreateView runs initMvp,
 * initRefreshLayout, initViews and initListeners in that order, so subclasses find recyclerView
 * and refreshLayout already configured. Gestures on the refresh layout go to the abstract
 * onRefresh and onLoadMore. Paging starts at pageIndex 0 with pageSize 10, and refreshData()
 * resets the index.
 */
package com.teltedor.zqbang.base.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.model.MvpModel;
import com.teltedor.zqbang.base.presenter.BasePresenter;
import com.teltedor.zqbang.util.GenericTypeUtil;
import com.teltedor.zqbang.util.ToastUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public abstract class BaseRefreshFragment<P extends BasePresenter, M extends MvpModel> extends Fragment {

    public View rootView;
    public P presenter;
    public M model;
    public Context context;
    public Activity activity;
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public MaterialHeader refreshHeader;
    protected boolean isLoading;

    private boolean viewCreated = false;
    private boolean userVisible = false;

    /**
     * This class only ever sets pageIndex to 0, so moving to the next page is left to subclasses.
     */
    protected int pageIndex = 0;
    protected int pageSize = 10;

    public abstract void onPresenterReady();

    protected abstract int getLayoutId();

    protected abstract void initViews();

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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root is inflated only once per instance, so a recreated view keeps the same root and
        // its children.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        // A reused root may still be in its old container. A view can have only one parent, so it
        // is removed first.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        initMvp();
        // initRefreshLayout reads rootView through findView, so it must follow inflation. It comes
        // before initViews so that subclasses can use the configured list there.
        initRefreshLayout();
        initViews();
        initListeners();
        viewCreated = true;
        // The hint may have come before the view, or never (outside a pager, where it stays true).
        userVisible = getUserVisibleHint();
        // Example: shown outside a pager, the hint reads true and viewCreated is already true, so
        // loadData runs at once.
        tryLazyLoad();
        return rootView;
    }

    public void initMvp() {
        presenter = GenericTypeUtil.newInstance(this, 0);
        // A null model is left null here. The presenter gets the activity stored in onAttach.
        model = GenericTypeUtil.newInstance(this, 1);
        if (presenter != null) {
            presenter.context = context;
        }
        onPresenterReady();
    }

    public void initRefreshLayout() {
        // The layout must contain common_recycler_view and common_refresh_layout, or the calls
        // below throw NullPointerException.
        recyclerView = (RecyclerView) findView(R.id.common_recycler_view);
        refreshLayout = (RefreshLayout) findView(R.id.common_refresh_layout);
        // Uses the context stored in onAttach. The field is cleared in onDetach(), so the context is not
        // available there.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new com.scwang.smartrefresh.layout.footer.ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Scale));
        // The refresh header set in the layout must be a MaterialHeader, or this cast fails.
        refreshHeader = (MaterialHeader) refreshLayout.getRefreshHeader();
        refreshHeader.setColorSchemeColors(new int[]{getResources().getColor(R.color.color_primary)});
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The qualified call is needed because inside the listener a bare
                // onRefresh(refreshLayout) would resolve to the listener's own method and recurse
                // without end.
                BaseRefreshFragment.this.onRefresh(refreshLayout);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                BaseRefreshFragment.this.onLoadMore(refreshLayout);
            }
        });
    }

    protected abstract void initListeners();

    protected void showToast(String str) {
        ToastUtil.showToast(getActivity(), str);
    }

    protected <T extends View> T findView(int resId) {
        return (T) rootView.findViewById(resId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
            tryLazyLoad();
        } else {
            userVisible = false;
        }
    }

    // Runs loadData() once both flags are set, then resets them.
    private void tryLazyLoad() {
        // Example: the hint true arrives before the view, so nothing runs. onCreateView then sets
        // viewCreated and reads the hint, and loadData runs once. Both flags are then false, so a
        // later hint alone does nothing until the view is recreated.
        if (viewCreated && userVisible) {
            loadData();
            viewCreated = false;
            userVisible = false;
        }
    }

    protected void loadData() {
    }

    // Starts the list over from the first page; subclasses reset their own state and reload.
    public void refreshData() {
        pageIndex = 0;
    }

    // Rows of the list open this fragment's context menu on long press.
    protected void setupRecyclerView(RecyclerView recyclerView) {
        registerForContextMenu(recyclerView);
    }

    // Each onCreateView makes a new presenter, so the one of the old view stops its work here.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cleared again in onDetach(). Code running after that sees null.
        this.context = getActivity();
        // Unlike context, activity is not cleared in onDetach, so it still refers to the old host
        // afterwards.
        this.activity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (context != null) {
            context = null;
        }
    }
}
