package com.teltedor.zqbang.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.t;

/**
 * Pager backed by a fixed array of fragments supplied by the caller.
 */
public class ArrayPagerAdapter extends t {
    private Fragment[] fragments;

    /**
     * Leaves the array null, so getItem and getCount would throw until a subclass supplies
     * fragments.
     */
    public ArrayPagerAdapter(q fm) {
        super(fm);
    }

    public ArrayPagerAdapter(q fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int pos) {
        return fragments[pos];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
