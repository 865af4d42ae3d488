package com.teltedor.zqbang.view.adapter.base;

import android.widget.BaseAdapter;

/**
 * Base of the app's ListView/GridView adapters.
 */
public abstract class BaseListAdapter extends BaseAdapter {
}
