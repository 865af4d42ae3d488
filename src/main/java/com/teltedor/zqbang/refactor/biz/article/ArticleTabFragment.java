/*
 * Shows a tab strip over a ViewPager whose pages come from TabPagerAdapter. initViews finds the
 * two views, and initListeners must run after it to attach the adapter and tabs.
 */
package com.teltedor.zqbang.refactor.biz.article;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseFragment;
import com.teltedor.zqbang.view.adapter.TabPagerAdapter;

public class ArticleTabFragment extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public void onPresenterReady() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article2;
    }

    @Override
    protected void initViews() {
        tabLayout = rootView.findViewById(R.id.home_article_tablayout);
        viewPager = rootView.findViewById(R.id.home_article_viewpager);
    }

    @Override
    protected void initListeners() {
        // The adapter uses the host activity's fragment manager. With an offscreen limit of 3, up
        // to three pages on each side of the current one stay alive. setupWithViewPager builds the
        // tabs from the adapter's page titles.
        TabPagerAdapter adapter = new TabPagerAdapter(getActivity().getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void loadData() {

    }
}
