/*
 * A placeholder screen: it sets the back button and title and inflates its layout, with no data
 * loading or click handling.
 */
package com.teltedor.zqbang.branch.activity;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;

public class MoreFunctionActivity extends BaseActivity {

    @Override
    public void initListeners() {
        initBackButton();
        setToolbarTitle("更多功能");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPresenterReady() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_function;
    }
}
