package com.teltedor.zqbang.branch.activity;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;

/**
 * Placeholder screen showing only its titled layout.
 */
public class MoreFunctionActivity extends BaseActivity {

    @Override
    public void initListeners2() {
        initBackButton();
        setToolbarTitle("更多功能");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPresenterReady2() {

    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_more_function;
    }
}
