/*
 * Hosts a two-page ViewPager linked to a TabLayout, both taken from the fragment_client layout;
 * initViews finds the two views and initListeners then wires the adapter to them, so initListeners
 * depends on the fields that initViews has set.
 */
package com.teltedor.zqbang.home.fragment.client;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseFragment;
import com.teltedor.zqbang.view.adapter.TabPagerAdapter;

public class ClientTabFragment extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_client;
    }

    @Override
    protected void initViews() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.home_client_tablayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.home_client_viewpager);
    }

    @Override
    protected void initListeners() {
        // The page count of 2 is passed to TabPagerAdapter, and the adapter uses the activity's
        // fragment manager for the pages it serves.
        TabPagerAdapter adapter = new TabPagerAdapter(getActivity().getSupportFragmentManager(), 2);
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps the page that is not shown alive while the user
        // is on the other tab.
        viewPager.setOffscreenPageLimit(2);
        // Links tab selection and swiping both ways and builds one tab per adapter page.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onPresenterReady() {

    }

    @Override
    protected void loadData() {
    }


}
