/*
 * Hosts a one-page ViewPager linked to a TabLayout, both from the fragment_data layout; the views
 * are found in initViews, and initListeners then attaches the adapter to them.
 */
package com.teltedor.zqbang.home.fragment.data;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseFragment;
import com.teltedor.zqbang.view.adapter.TabPagerAdapter;

public class DataTabFragment extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data;
    }

    @Override
    protected void initViews() {
        tabLayout = (TabLayout) findView(R.id.home_data_tablayout);
        viewPager = (ViewPager) findView(R.id.home_data_viewpager);
    }

    @Override
    protected void initListeners() {
        // A page count of 1 gives the adapter a single page, served through the activity's
        // fragment manager.
        TabPagerAdapter adapter = new TabPagerAdapter(getActivity().getSupportFragmentManager(), 1);
        viewPager.setAdapter(adapter);
        // One page is kept alive offscreen, the smallest limit ViewPager allows.
        viewPager.setOffscreenPageLimit(1);
        // Builds the tab strip from the adapter's single page.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onPresenterReady() {

    }

    @Override
    protected void loadData() {

    }
}
