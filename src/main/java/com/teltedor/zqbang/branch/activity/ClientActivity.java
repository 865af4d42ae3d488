/*
 * Shows a screen that hosts a ClientTabFragment under a toolbar. start() opens it from the given
 * activity and does nothing when that activity is null. The base class's hooks do the setup:
 * getLayoutId supplies the layout, and initListeners binds the toolbar, adds the back button and
 * title, then adds the fragment into its container. onPresenterReady and initData are empty.
 */
package com.teltedor.zqbang.branch.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.home.fragment.client.ClientTabFragment;

public class ClientActivity extends BaseActivity {

    public static void start(Activity activity) {

        if (activity != null) {

            Intent intent = new Intent(activity, ClientActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_client;
    }

    @Override
    public void onPresenterReady() {

    }

    @Override
    public void initListeners() {

        toolbar = (Toolbar) findViewById(R.id.client_toolbar);

        initBackButton();
        setToolbarTitle("我的客户");

        ClientTabFragment fragment = new ClientTabFragment();
        // The fragment is added once, inside initListeners.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.client_fm_container, fragment);
        // commit() schedules the add rather than running it at once, so the fragment's views
        // appear after this method returns.
        transaction.commit();
    }

    @Override
    public void initData() {

    }
}
