/*
 * The base class for the statistics tabs: when listeners are set up, it asks the subclass for a
 * date range, formats both ends with DateTimeUtil.DATE_PATTERN and passes them to the presenter's
 * loadDataStat. showDataStat then puts the two totals into their text views and the content rows
 * into a new DataStatAdapter. Each subclass supplies only getDateRange, built from daysAgo.
 */
package com.teltedor.zqbang.refactor.biz.stat;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brasavik.common.utils.DateTimeUtil;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.view.BaseFragment;
import com.teltedor.zqbang.home.contract.DataStatContract;
import com.teltedor.zqbang.home.presenter.DataStatRequest;
import com.teltedor.zqbang.refactor.adapter.DataStatAdapter;
import com.teltedor.zqbang.refactor.entity.DataStatCountBean;

import java.util.Calendar;

/**
 * Channel statistics of one date range (a tab of the data screen): the totals and the table.
 * Subclasses only give the range.
 */
public abstract class DataStatFragment<P extends DataStatRequest, M extends BaseModel> extends BaseFragment<P, M> implements DataStatContract.DataStatView {
    private TextView viewCountTv, appointCountTv;
    private RecyclerView recyclerView;

    /**
     * @return first and last day of the range, both included
     */
    protected abstract Calendar[] getDateRange();

    /**
     * Returns the current moment moved back by whole days, keeping the time of day; DAY_OF_MONTH
     * arithmetic rolls over month and year, so daysAgo(3) on March 2 gives February 27 in a
     * non-leap year and February 28 in a leap year.
     */
    protected static Calendar daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_stat;
    }

    @Override
    protected void initViews() {
        viewCountTv = findView(R.id.stat_tv_view_count);
        appointCountTv = findView(R.id.stat_tv_appoint_count);
        recyclerView = findView(R.id.stat_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void initListeners() {
        // Index 0 is sent as the start and index 1 as the end, so the array must hold at least two
        // elements.
        Calendar[] range = getDateRange();
        presenter.loadDataStat(DateTimeUtil.format(range[0].getTimeInMillis(), DateTimeUtil.DATE_PATTERN),
                DateTimeUtil.format(range[1].getTimeInMillis(), DateTimeUtil.DATE_PATTERN));
    }

    @Override
    public void onPresenterReady() {
        presenter.attach(this, model);
    }

    @Override
    public void showDataStat(DataStatCountBean dataStatCountBean) {
        viewCountTv.setText(String.valueOf(dataStatCountBean.getTotal().get浏览数()));
        appointCountTv.setText(String.valueOf(dataStatCountBean.getTotal().get预约数()));
        // A new adapter is built for every reply instead of updating the old one, so loading again
        // simply replaces the table.
        recyclerView.setAdapter(new DataStatAdapter(dataStatCountBean.getContent()));
    }

    @Override
    public void onResult(String failedMessage) {
        // DataStatRequest has already shown the failure.
    }
}
