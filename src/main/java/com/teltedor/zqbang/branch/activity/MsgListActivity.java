/*
 * Lists stored push messages for the signed-in user, newest first, in a pull-to-refresh list.
 * initListeners attaches an empty adapter. initData, which also runs on every refresh, queries the
 * local message table by the stored user id and swaps the result into the adapter. Load-more does
 * nothing.
 */
package com.teltedor.zqbang.branch.activity;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseRefreshActivity;
import com.teltedor.zqbang.db.PushMessageDao;
import com.teltedor.zqbang.db.PushMessageDbManager;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.JsonUtil;
import com.teltedor.zqbang.util.ZqbPreferences;
import com.teltedor.zqbang.view.adapter.PushMessageAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class MsgListActivity extends BaseRefreshActivity {

    PushMessageAdapter messageAdapter;

    @Override
    protected void onRefresh(RefreshLayout refreshLayout) {
        initData();
    }

    @Override
    protected void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void initListeners() {
        initBackButton();
        setToolbarTitle("系统消息");
        messageAdapter = new PushMessageAdapter(new ArrayList<>());
        recyclerView.setAdapter(messageAdapter);
    }

    @Override
    public void initData() {
        PushMessageDao messageDao = PushMessageDbManager.getInstance().getDaoSession().getPushMessageDao();
        // The int id becomes a string for the query: 42 becomes "42", and a missing id becomes
        // "-1".
        String userId = ZqbPreferences.getInt(this, "bizUserId", -1) + "";
        // Observable.just evaluates its argument at once, so the query runs on the calling thread,
        // and the scheduler transform only affects where the list is delivered.
        Observable.just(messageDao.queryBuilder().where(PushMessageDao.Properties.BizUserId.eq(userId)).orderDesc(PushMessageDao.Properties.Id).list())
                .compose(SchedulerTransformers.ioToMain())
                .subscribe((Consumer<List>) data -> {
                    // Finishing the refresh first stops the spinner even when the early return
                    // fires; an empty result leaves the rows already shown in place.
                    refreshLayout.finishRefresh();
                    System.out.println("list is null:" + (data == null));
                    if (data == null || data.isEmpty()) {
                        return;
                    }
                    System.out.println("data size:" + data.size());
                    System.out.println(JsonUtil.toJson(data.get(0)));
                    messageAdapter.setData(data);
                    messageAdapter.notifyDataSetChanged();
                });
    }

    @Override
    public void onPresenterReady() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_list;
    }
}
