/*
 * Shows team members in tabs backed by a pager, with a single add button whose target depends on
 * the selected tab. The fragments report member counts through the two listener interfaces, and
 * this activity writes the counts into the tab titles. Selecting a tab updates one shared intent
 * for the add screen and rebinds the button to it.
 */
package com.teltedor.zqbang.branch.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.branch.step.MyTeamDesignersFragment;
import com.teltedor.zqbang.branch.step.MyTeamPmsFragment;
import com.teltedor.zqbang.view.adapter.TabPagerAdapter;

public class MyTeamActivity extends BaseActivity implements MyTeamDesignersFragment.OnTeamCountListener,
        MyTeamPmsFragment.OnTeamCountListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView addButton;
    private TabPagerAdapter adapter;

    @Override
    public void initListeners() {
        setToolbarTitle(R.string.my_team);
        initBackButton();
        addButton = addRightTextButton("新增");
        tabLayout = (TabLayout) findViewById(R.id.my_team_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.my_team_viewpager);
    }

    @Override
    public void initData() {
        adapter = new TabPagerAdapter(getSupportFragmentManager(), 3);
        viewPager.setAdapter(adapter);
        // One intent is shared by every tab selection, and only positions 0 and 1 set the add
        // type, so a third tab keeps the last value written: 2 after leaving the second tab.
        Intent intent = new Intent(this, MyTeamAddActivity.class);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                if (pos == 0) {
                    intent.putExtra("team_detail_add_type", 1);
                } else if (pos == 1) {
                    intent.putExtra("team_detail_add_type", 2);
                }
                // The add button gets its listener when a tab is selected; the first tab is selected
                // by setupWithViewPager below.
                addButton.setOnClickListener(v -> startActivity(intent));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onDesignerCountChanged(String count) {
        // The count is appended with no separator, so "5" gives the title "设计师5"; the project
        // manager title below follows the same pattern.
        adapter.setTitle(0, "设计师" + count);
    }

    @Override
    public void onPmCountChanged(String count) {
        adapter.setTitle(1, "项目经理" + count);
    }

    @Override
    public void onPresenterReady() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_team;
    }
}
