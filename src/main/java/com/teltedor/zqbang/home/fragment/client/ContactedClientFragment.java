/*
 * Shows a paged, pull-to-refresh list of appointments requested with status filter 1 and sorted by
 * createTime, and lets a context menu on a row post contact status 0 for it. onRefresh resets to
 * page 0 and sets isLoading, onLoadMore moves to the next page and clears it. The presenter then
 * answers with showAppoints or onResult, which read isLoading to choose between replacing and
 * appending rows and to pick which refresh or load-more state to finish. A successful status
 * change shows a toast and refreshes from page 0.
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

public class ContactedClientFragment extends BaseRefreshFragment<AppointmentRequest, BaseModel> implements AppointContract.AppointView {
    private ClientListAdapter adapter;

    /**
     * Sent unchanged with every page request; this list only ever asks for 1.
     */
    private int statusFilter = 1; // 1,已跟进，0，未跟进
    /**
     * Passed as the sort key on every page request, for refresh and load-more alike.
     */
    private String sortField = "createTime";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_client_contacted;
    }

    @Override
    protected void initViews() {
        adapter = new ClientListAdapter(new ArrayList<>());
        // Tapping a row dials the ownerTel of that row's item.
        adapter.setOnItemClickListener((view, position, item) -> AppUtil.dialPhone(context, item.getOwnerTel()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        setupRecyclerView(recyclerView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = ((Activity) context).getMenuInflater();
        inflater.inflate(R.menu.recyclerview_menu, menu);

        // The menu is shared with UncontactedClientFragment, which hides index 1 instead; here
        // index 0 is hidden so that only the remaining entries are offered.
        menu.getItem(0).setVisible(false);
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.item_set_uncontacted:
                // The body is built from the clicked row; the reply comes back through
                // showSubmitSuccess on success or onResult on failure.
                presenter.updateAppoint(model.toRequestBody(buildStateModel()));
                return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    private ClientStateModifyModel buildStateModel() {
        ClientStateModifyModel stateModifyModel = new ClientStateModifyModel();
        // Reads the id of the row at the adapter's clicked position, so that position must still
        // point into the current items when the menu entry is chosen.
        stateModifyModel.setId(adapter.getItems().get(adapter.getClickedPosition()).getId());
        // Status 0 is the value the other list filters on, so after the refresh that follows
        // success the row leaves this list.
        stateModifyModel.setContactStatus(0);
        return stateModifyModel;
    }

    @Override
    public void onPresenterReady() {
        // Gives the presenter this view and the model; the presenter reports every result to the
        // view it holds.
        presenter.attach(this, model);
    }

    @Override
    protected void onRefresh(RefreshLayout refreshLayout) {
        // Page 0 plus isLoading true makes showAppoints replace the list rather than append to it.
        pageIndex = 0;
        isLoading = true;
        presenter.loadAppoints(pageIndex, pageSize, statusFilter, sortField);
    }

    @Override
    protected void onLoadMore(RefreshLayout refreshLayout) {
        // After a refresh has loaded page 0, the first load-more asks for page 1, the next for
        // page 2, and so on.
        pageIndex ++;
        isLoading = false;
        presenter.loadAppoints(pageIndex, pageSize, statusFilter, sortField);
    }

    @Override
    protected void loadData() {
        // The automatic refresh is what leads into onRefresh, so the first page loads when this
        // fragment loads its data.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showAppoints(boolean last, List<ClientAppointListItem> list) {
        // True only when the reply belongs to a refresh started in onRefresh.
        if (isLoading) {
            adapter.setItems(list);
            refreshLayout.finishRefresh();
        } else {
            adapter.addItems(list);
            // The server's last flag closes load-more for good; otherwise the footer is reset for
            // another page.
            if (last) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void hideProgress() {
        // The presenter calls this after a successful submitAppoint, so here it only reports
        // success.
        showToast("操作成功");
    }

    @Override
    public void showSubmitSuccess() {
        showToast("操作成功");
        // Reloads from page 0 so the row whose status changed drops out of the list.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onResult(String failedMessage) {
        // The message is not shown here because the presenter already toasts it; a failed
        // load-more is closed as having no more data.
        if (isLoading) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
