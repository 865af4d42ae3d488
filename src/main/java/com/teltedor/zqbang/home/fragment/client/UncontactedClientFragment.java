/*
 * Shows a paged, pull-to-refresh list of appointments requested with status filter 0 and sorted by
 * createTime, with a row context menu that posts contact status 1 for that row. A refresh requests
 * page 0 with isLoading set, and load-more requests the following page with it cleared.
 * showAppoints and onResult use that flag to replace or append rows and to finish the right
 * indicator. A successful status change toasts and refreshes from page 0, and the first load is
 * started from initListeners rather than loadData.
 */
package com.teltedor.zqbang.home.fragment.client;

import android.app.Activity;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.view.BaseRefreshFragment;
import com.teltedor.zqbang.home.presenter.AppointmentRequest;
import com.teltedor.zqbang.home.contract.AppointContract;
import com.teltedor.zqbang.home.model.ClientStateModifyModel;
import com.teltedor.zqbang.home.model.sub.ClientAppointListItem;
import com.teltedor.zqbang.util.AppUtil;
import com.teltedor.zqbang.view.adapter.ClientListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class UncontactedClientFragment extends BaseRefreshFragment<AppointmentRequest, BaseModel> implements AppointContract.AppointView {

    private ClientListAdapter adapter;

    /**
     * The only filter value this list requests; it is the status that the context menu here moves
     * rows away from.
     */
    private int statusFilter = 0; // 1,已跟进，0，未跟进
    /**
     * Sort key sent with each request.
     */
    private String sortField = "createTime";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_client_uncontacted;
    }

    @Override
    protected void initViews() {
        adapter = new ClientListAdapter(new ArrayList<>());
        // A tap dials the phone number stored in the tapped item.
        adapter.setOnItemClickListener((view, position, item) -> AppUtil.dialPhone(context, item.getOwnerTel()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The automatic refresh is started here, before setupRecyclerView, and loadData stays empty,
     * so the first request begins during listener setup.
     */
    @Override
    protected void initListeners() {
        refreshLayout.autoRefresh(); // 初始化触发刷新
        setupRecyclerView(recyclerView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = ((Activity) context).getMenuInflater();
        inflater.inflate(R.menu.recyclerview_menu, menu);

        // Hides index 1 of the shared menu; ContactedClientFragment hides index 0 of the same
        // menu.
        menu.getItem(1).setVisible(false);
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.item_set_contacted:
                // Posts the clicked row's id with status 1; success refreshes the list through
                // showSubmitSuccess.
                presenter.updateAppoint(model.toRequestBody(buildStateModel()));
                return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    private ClientStateModifyModel buildStateModel() {
        ClientStateModifyModel stateModifyModel = new ClientStateModifyModel();
        // The adapter's clicked position has to index a row in the current items, or the lookup
        // fails.
        stateModifyModel.setId(adapter.getItems().get(adapter.getClickedPosition()).getId());
        // Status 1 is the filter of the other list, so a refresh removes this row from here.
        stateModifyModel.setContactStatus(1);
        return stateModifyModel;
    }

    @Override
    public void onPresenterReady() {
        // Attaching before any request makes the presenter's callbacks reach this fragment.
        presenter.attach(this, model);
    }

    @Override
    protected void onRefresh(RefreshLayout refreshLayout) {
        // isLoading true marks the reply as a refresh, so the items get replaced.
        pageIndex = 0;
        isLoading = true;
        presenter.loadAppoints(pageIndex, pageSize, statusFilter, sortField);
    }

    @Override
    protected void onLoadMore(RefreshLayout refreshLayout) {
        // Each load-more step requests one page beyond the last; after page 0 comes page 1.
        pageIndex ++;
        isLoading = false;
        presenter.loadAppoints(pageIndex, pageSize, statusFilter, sortField);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void showAppoints(boolean last, List<ClientAppointListItem> list) {
        // A refresh reply replaces all rows, and a load-more reply is appended.
        if (isLoading) {
            adapter.setItems(list);
            refreshLayout.finishRefresh();
        } else {
            adapter.addItems(list);
            // When last is true no further pages are offered.
            if (last) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void hideProgress() {
        // Reached after a successful submitAppoint; only a success toast is shown.
        showToast("操作成功");
    }

    @Override
    public void showSubmitSuccess() {
        showToast("操作成功");
        // Refreshing from page 0 drops the updated row from the list.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onResult(String failedMessage) {
        // The failure text is toasted by the presenter, so here only the indicator is stopped, and
        // a failed page ends load-more.
        if (isLoading) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
