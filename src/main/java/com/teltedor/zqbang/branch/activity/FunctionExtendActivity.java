/*
 * Lists extension features and routes taps on them. initListeners sets up the toolbar and
 * registers five entries with this activity as listener, and onClick maps each id to a screen or a
 * notice. Activity management, invite rewards and more functions open their own screens, while two
 * entries only show a "coming soon" toast.
 */
package com.teltedor.zqbang.branch.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.refactor.biz.myactivity.ActivityManageActivity;

public class FunctionExtendActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returns quietly on a null activity instead of building an intent.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, FunctionExtendActivity.class);
            activity.startActivity(intent);
        }
    }


    @Override
    public void initListeners() {
        // The inherited toolbar field is assigned from this layout before the back button and
        // title calls.
        toolbar = (Toolbar) findViewById(R.id.func_extend_toolbar);
        initBackButton();
        setToolbarTitle("扩展功能");

        findViewById(R.id.tv_func_hdgl).setOnClickListener(this);
        findViewById(R.id.tv_func_yqjl).setOnClickListener(this);
        findViewById(R.id.tv_func_lfgl).setOnClickListener(this);
        findViewById(R.id.tv_func_ysj).setOnClickListener(this);
        findViewById(R.id.tv_func_more).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // Each id here must also be registered in initListeners, or its case is never reached.
        switch (view.getId()) {
            case R.id.tv_func_hdgl:
                startActivity(new Intent(this, ActivityManageActivity.class));
                break;
            case R.id.tv_func_yqjl:
                startActivity(new Intent(this, InviteAwardActivity.class));
                break;
            case R.id.tv_func_lfgl:
                // This id and the next one share the same placeholder toast and open nothing.
                showToast("敬请期待...");
                break;
            case R.id.tv_func_ysj:
                showToast("敬请期待...");
                break;
            case R.id.tv_func_more:
                startActivity(new Intent(this, MoreFunctionActivity.class));
                break;
        }
    }

    @Override
    public void onPresenterReady() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_func_extend;
    }
}
