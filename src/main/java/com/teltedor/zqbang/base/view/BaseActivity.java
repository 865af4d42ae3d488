/*
 * Base screen that joins a layout, a toolbar and a generic presenter and model. onCreate sets the
 * layout, then initBase finds the toolbar, pushes the activity on a shared stack, reports the
 * start to the push agent and gets the presenter and model from GenericTypeUtil with indexes 0 and
 * 1. After onPresenterReady, the hooks run in the order initViews, initListeners, initData.
 * onDestroy detaches the presenter and takes the activity off the stack.
 */
package com.teltedor.zqbang.base.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.model.MvpModel;
import com.teltedor.zqbang.base.presenter.BasePresenter;
import com.teltedor.zqbang.util.GenericTypeUtil;
import com.teltedor.zqbang.util.ToastUtil;
import com.teltedor.zqbang.view.ToolbarUtils;
import com.brasavik.common.utils.ActivityStack;
import com.umeng.message.PushAgent;

public abstract class BaseActivity<P extends BasePresenter, M extends MvpModel> extends android.support.v7.app.AppCompatActivity {

    protected Toolbar toolbar;

    public P presenter;
    public M model;

    public abstract void onPresenterReady();

    public abstract int getLayoutId();

    public abstract void initListeners();

    public abstract void initData();

    public void initViews() {}

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initBase, since findViewById only searches the
        // content view. Without it the toolbar would be null.
        setContentView(getLayoutId());

        initBase();
        initViews();
        initListeners();
        initData();
    }

    private void initBase() {
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        ActivityStack.push(this);
        PushAgent.getInstance(this).onAppStart();

        presenter = GenericTypeUtil.newInstance(this, 0);
        model = GenericTypeUtil.newInstance(this, 1);
        // A null model is replaced by a plain MvpModel, while a null presenter stays null, and
        // later code checks the presenter for null.
        if (model == null) {
            model = (M) new MvpModel();
        }
        if (presenter != null) {
            presenter.context = this;
        }

        // Runs before initViews, so the presenter and model are ready but the subclass views are
        // not yet set up.
        onPresenterReady();

    }

    /**
     * The layout must contain R.id.toolbar_title, or this throws NullPointerException.
     */
    public void setToolbarTitle(String str) {
        ((TextView) findViewById(R.id.toolbar_title)).setText(str);
    }

    public void setToolbarTitle(int res) {
        ((TextView) findViewById(R.id.toolbar_title)).setText(res);
    }

    /**
     * 设置返回按钮
     */
    protected void initBackButton() {
        MenuItem menuItem = ToolbarUtils.getMenuItem(this, toolbar);
        // Returning false marks the click as not consumed. finish() has been called either way.
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                finish();
                return false;
            }
        });
    }

    protected TextView addRightTextButton(String text) {
        return ToolbarUtils.setRightText(toolbar, text);
    }

    protected ImageView addRightImageButton(int iconResId) {
        return ToolbarUtils.setRightImage(toolbar, iconResId);
    }

    protected void showToast(String str) {
        ToastUtil.showToast(this, str);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The presenter detaches when the screen is destroyed, which disposes its subscriptions, so
     * work started before a stop still reports back after the restart.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        ActivityStack.finishActivity(this);
    }
}
