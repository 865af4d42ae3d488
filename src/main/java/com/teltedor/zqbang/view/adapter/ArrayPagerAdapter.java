/*
 * Pages a ViewPager through a fixed array of fragments: the page position is the array index and
 * the page count is the array length.
 */
package com.teltedor.zqbang.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ArrayPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] fragments;

    public ArrayPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public ArrayPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int pos) {
        // There is no range check here, because the pager asks only for positions below getCount.
        return fragments[pos];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
