/*
 * Shows a screen with two text entries that open the company profile screen and the personal
 * profile screen. start launches it from another activity, initListeners binds the toolbar and
 * registers this activity as the click listener for both entries, and onClick picks the target
 * screen by the id of the tapped view.
 */
package com.teltedor.zqbang.branch.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;

public class DocManagerActivity extends BaseActivity implements View.OnClickListener {

    private TextView personView;
    private TextView companyView;

    /**
     * Does nothing when given a null activity, so callers need no check of their own.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, DocManagerActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.doc_manager_toolbar);
        initBackButton();
        setToolbarTitle("资料管理");

        companyView = findViewById(R.id.doc_tv_company);
        personView = findViewById(R.id.doc_tv_person);

        companyView.setOnClickListener(this);
        personView.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the two ids registered in initListeners reach here; any other id falls through with
        // no action.
        switch (v.getId()) {
            case R.id.doc_tv_company:
                startActivity(new Intent(this, CompanyProfileActivity.class));
                break;

            case R.id.doc_tv_person:
                startActivity(new Intent(this, PersonalProfileActivity.class));
                break;
        }
    }


    @Override
    public void onPresenterReady() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_doc_manager;
    }
}
