/*
 * Shows the user's activities in a paged, pull-to-refresh list. Each row can be shared, opened as
 * a poster, or swiped away to delete it on the server. initViews wires the adapter, the swipe
 * helper and the refresh callbacks, then starts an automatic refresh that fetches page 0; each
 * load-more increments the page field and appends the next page. The row child-click listener
 * stores the tapped row in selectedActivity, and the share menu's listener later reads that field
 * to build the link, so a share uses the row last tapped.
 */
package com.teltedor.zqbang.refactor.biz.myactivity;

import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.branch.activity.PosterActivity;
import com.teltedor.zqbang.refactor.adapter.MyActivityAdapter;
import com.teltedor.zqbang.refactor.base.BaseToolbarActivity;
import com.teltedor.zqbang.refactor.entity.MyActivity;
import com.teltedor.zqbang.refactor.thirdpart.share.ShareMenu;
import com.teltedor.zqbang.rx.HttpObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.JsonUtil;
import com.teltedor.zqbang.util.ToastUtil;
import com.teltedor.zqbang.util.ZqbPreferences;
import com.brasavik.common.http.HttpClientFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class ActivityManageActivity extends BaseToolbarActivity {

    RecyclerView recyclerView;

    SmartRefreshLayout refreshLayout;

    MyActivityAdapter adapter;

    /**
     * Zero-based page index sent to the server: refresh resets it to 0, and the load-more callback
     * increments it before each request.
     */
    int page;

    boolean refreshing;

    /**
     * Row whose share or poster control was last tapped; shareListener reads it after the menu is
     * shown, so it must be set before shareHelper.show() is called.
     */
    private MyActivity.ContentBean selectedActivity = null;

    /**
     * The row is looked up by adapter position and stored before the switch, so the share menu
     * callback can see it even though it runs later. Child views with other ids fall through and
     * do nothing.
     */
    private BaseQuickAdapter.OnItemChildClickListener itemClickListener = (BaseQuickAdapter adapter, View view, int position) -> {
        selectedActivity = (MyActivity.ContentBean) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.container_share:
                if (selectedActivity != null) {
                    this.shareHelper.show();
                }
                break;
            case R.id.container_haibao:
                if (selectedActivity != null) {
                    // The int id is concatenated onto an empty string because the poster screen
                    // takes it as a String.
                    PosterActivity.startForActivity(this, "" + selectedActivity.getId());
                }
                break;
        }
    };

    private ShareMenu shareHelper;

    @Override
    public void initViews() {
        setupBackButton();
        setToolbarTitle("活动管理");
        // The toolbar add icon opens ActivityDetailActivity, passing only this screen as the
        // context.
        getToolbarIcon(R.mipmap.ic_add).setOnClickListener(v -> ActivityDetailActivity.start(ActivityManageActivity.this));
        shareHelper = new ShareMenu(this);
        shareHelper.setListener(shareListener);
        shareHelper.setListener(shareListener);
        recyclerView = findView(R.id.activity_list);
        refreshLayout = findView(R.id.common_refresh_layout);
        page = 0;
        adapter = new MyActivityAdapter(new ArrayList<>());

        // ItemDragAndSwipeCallback forwards ItemTouchHelper gestures to the adapter. The START
        // flag limits swipes to the start edge, and the enableSwipeItem call below is also needed
        // before the adapter reacts to them.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        adapter.enableSwipeItem();
        adapter.setOnItemChildClickListener(itemClickListener);
        // Swiping an item away also deletes it on the server
        adapter.setOnItemSwipeListener(new OnItemSwipeListener() {
            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                // The item is read before remove(pos) because removing it shifts the later rows,
                // so pos would then point at the next item. The row leaves the list before the
                // delete request is sent.
                MyActivity.ContentBean invite = adapter.getData().get(pos);
                adapter.remove(pos);
                deleteActivity(invite.getId());
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {

            }

            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(r -> refresh());
        // The page is incremented before the request, so after page 0 is loaded the first
        // load-more asks for page 1.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            page ++;
            loadMore(page);
        });
        // autoRefresh shows the refresh header and fires the refresh listener, so the first page
        // loads without a pull gesture.
        refreshLayout.autoRefresh();
    }

    /**
     * Sends the delete request for one activity id; neither callback acts on the result.
     */
    private void deleteActivity(int activityId) {
        HttpClientFactory.createService(this, "https://biz.example", ApiService.class)
                .deleteActivity("" + activityId)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new HttpObserver(this, new CompositeDisposable()) {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onFailure(Throwable e, String msg) {

                    }
                });
    }

    /**
     * Reloads page 0 with 10 rows, newest createTime first. The list is replaced only when the
     * response has at least one row, so a null or empty response leaves the old rows in place.
     * finishRefresh runs on both the success and the failure path so the header always stops.
     */
    private void refresh() {
        page = 0;
        refreshing = true;
        HttpClientFactory.createService(this, "https://biz.example", ApiService.class)
                .getActivityList(0, 10, "createTime,desc")
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new HttpObserver(this, new CompositeDisposable()) {
                    @Override
                    public void onSuccess(String response) {
                        MyActivity activity = JsonUtil.fromJson(response, MyActivity.class);
                        if (activity != null) {
                            if (activity.getContent() != null && activity.getContent().size() > 0) {
                                adapter.setNewData(activity.getContent());
                            }
                        }
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onFailure(Throwable e, String msg) {
                        ToastUtil.showToast(ActivityManageActivity.this, msg);
                        refreshLayout.finishRefresh();
                    }
                }
        );
    }

    /**
     * Appends one page of 10 rows. When the server marks the page as last,
     * finishLoadMoreWithNoMoreData stops further load-more pulls; otherwise the footer is reset
     * for the next one. On failure a toast is shown and the footer is also put into the
     * no-more-data state.
     */
    private void loadMore(int page) {
        refreshing = false;
        HttpClientFactory.createService(this, "https://biz.example", ApiService.class)
                .getActivityList(page, 10, "createTime,desc")
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new HttpObserver(this, new CompositeDisposable()) {
                    @Override
                    public void onSuccess(String response) {
                        MyActivity model = JsonUtil.fromJson(response, MyActivity.class);
                        // A null parse still has to end the load-more animation, so the footer is
                        // finished before the early return.
                        if (model == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        if (model.getContent() != null && model.getContent().size() > 0) {
                            adapter.addData(model.getContent());
                            adapter.notifyDataSetChanged();
                        }
                        if (model.isLast()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String msg) {
                        ToastUtil.showToast(ActivityManageActivity.this, msg);
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
        );
    }

    /**
     * The share link is built from the companyId preference (-1 when absent) and the selected
     * row's id, with hf=1 appended. The row's name and description go out with it, then the menu
     * closes.
     */
    private ShareMenu.MenuClickListener shareListener = v -> {
        String compId_s = "" + ZqbPreferences.getInt(this, "companyId", -1);
        String shareUrl = String.format("http://biz.example/bcard/#/activity?id=%s&cId=%s",  selectedActivity.getId(), compId_s) + "&hf=1";
        shareHelper.share(shareUrl,  R.mipmap.ic_logo, selectedActivity.getName(), selectedActivity.getDesc());
        shareHelper.dismiss();
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_activity_manage;
    }
}
