/*
 * Shows the invite-to-follow screen from its layout with a back button and a title, binding no
 * data.
 */
package com.teltedor.zqbang.branch.activity;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;

/**
 * 邀请关注工地
 */

public class ConstructionInviteFollowActivity extends BaseActivity {
    @Override
    public void initListeners() {
        initBackButton();
        setToolbarTitle("邀请关注");
    }

    @Override
    public void onPresenterReady() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_construction_invite_follow;
    }

    @Override
    public void initData() {

    }
}
