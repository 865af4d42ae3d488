/*
 * Base fragment that keeps one inflated root view across view recreations and loads its data
 * lazily. Each onCreateView detaches the root from any old parent, builds a fresh presenter and
 * model, runs initViews and initListeners, then tries the lazy load. loadData() runs once the view
 * exists and the fragment is visible, whichever comes last, through two flags set by onCreateView
 * and setUserVisibleHint. The context is the host activity, held from onAttach to onDetach.
 */
package com.teltedor.zqbang.base.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltedor.zqbang.base.model.MvpModel;
import com.teltedor.zqbang.base.presenter.BasePresenter;
import com.teltedor.zqbang.util.GenericTypeUtil;
import com.teltedor.zqbang.util.ToastUtil;

public abstract class BaseFragment<P extends BasePresenter, M extends MvpModel> extends Fragment {

    public View rootView;
    public P presenter;
    public M model;
    public Context context;

    private boolean viewCreated = false;
    private boolean userVisible = false;

    public abstract void onPresenterReady();

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListeners();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root is inflated only once per instance, so a recreated view reuses the same root
        // and its child views.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        // A reused root may still sit in its old container. A view can have only one parent, so it
        // is removed before being returned.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        initMvp();
        initViews();
        initListeners();
        viewCreated = true;
        // The hint may have come before the view, or never (outside a pager, where it stays true).
        userVisible = getUserVisibleHint();
        // Example in a pager: the hint true arrives before the view exists, so nothing loads then.
        // Here viewCreated becomes true and the hint reads true, so loadData runs once.
        tryLazyLoad();
        return rootView;
    }

    public void initMvp() {
        presenter = GenericTypeUtil.newInstance(this, 0);
        // Unlike in BaseActivity, a null model is left null here, and onPresenterReady runs before
        // initViews.
        model = GenericTypeUtil.newInstance(this, 1);
        if (presenter != null) {
            // The context was stored in onAttach, which runs before onCreateView.
            presenter.context = context;
        }
        onPresenterReady();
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
        // After a load both flags are false, so a later hint of true alone does nothing. The next
        // load needs a new onCreateView while the fragment is visible.
        if (viewCreated && userVisible) {
            loadData();
            viewCreated = false;
            userVisible = false;
        }
    }

    protected void loadData() {
    }

    protected void showToast(String str) {
        ToastUtil.showToast(getActivity(), str);
    }

    protected <T extends View> T findView(int resId) {
        return (T) rootView.findViewById(resId);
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
        // Stores the host activity rather than the context passed in.
        this.context = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (context != null) {
            context = null;
        }
    }
}
