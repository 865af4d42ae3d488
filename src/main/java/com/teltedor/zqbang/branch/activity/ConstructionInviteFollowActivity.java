package com.teltedor.zqbang.branch.activity;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;

/**
 * 邀请关注工地
 */

public class ConstructionInviteFollowActivity extends BaseActivity {
    /**
     * Static screen: only the back button and title are set up, and it has no data to load.
     */
    @Override
    public void initListeners2() {
        initBackButton();
        setToolbarTitle("邀请关注");
    }

    @Override
    public void onPresenterReady2() {

    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_construction_invite_follow;
    }

    @Override
    public void initData() {

    }
}
