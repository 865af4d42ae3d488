/*
 * Activity template that fixes the setup order: onCreate is final, sets the layout from
 * getLayoutId, then calls initViews and then initData. On resume refreshOnResume runs, and on stop
 * an optional PageStopListener is notified.
 */
package com.brasavik.common.framework;

import android.os.Bundle;

/**
 * 页面模版: 设置布局后依次初始化视图和数据
 */
public abstract class TemplateActivity extends PageActivity {

    protected boolean firstResume = true;
    private PageStopListener stopListener;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        refreshOnResume();
    }

    /**
     * 首次进入或需要刷新时重置首次进入标记.
     *
     * @see #isRefreshRequired()
     */
    protected void refreshOnResume() {
        // firstResume is cleared only when a stop listener is set; without one it stays true on
        // every resume.
        if ((firstResume || isRefreshRequired()) && stopListener != null) {
            firstResume = false;
        }
    }


    /**
     * 检查是否需要更新页面内容
     *
     * @return true 页面每次进入都更新内容
     */
    protected boolean isRefreshRequired() {
        return false;
    }

    /**
     * 页面停止时通知监听器
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (stopListener != null) {
            stopListener.onPageStop();
        }
    }

    /**
     * Passing null clears the listener, and onStop then notifies nobody.
     */
    protected void setStopListener(PageStopListener stopListener) {
        this.stopListener = stopListener;
    }

    protected abstract int getLayoutId();

    /**
     * 初始化视图
     */
    protected abstract void initViews();

    /**
     * 处理一些共有的逻辑，比如：获取上个页面Intent传递的值
     */
    protected abstract void initData();

}
