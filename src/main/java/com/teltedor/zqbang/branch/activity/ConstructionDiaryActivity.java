/*
 * Shows a construction diary screen with a back button, a title and a delete image button in the
 * toolbar. Its modify button opens ConstructionWriteDiaryActivity, and it loads no data of its own
 * because initData and onPresenterReady are empty.
 */
package com.teltedor.zqbang.branch.activity;

import android.content.Intent;
import android.view.View;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;

public class ConstructionDiaryActivity extends BaseActivity {
    @Override
    public void initListeners() {
        setToolbarTitle("施工日志");
        initBackButton();
        addRightImageButton(R.mipmap.ic_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.construction_diary_tv_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the diary editor without extras, so it receives no buildSiteId here,
                // unlike the launch from the site detail screen.
                startActivity(new Intent(ConstructionDiaryActivity.this,ConstructionWriteDiaryActivity.class));
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPresenterReady() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_construction_diary;
    }
}
