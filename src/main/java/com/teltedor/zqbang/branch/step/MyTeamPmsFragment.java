/*
 * Lists project managers page by page in a refresh layout and passes the total count up to the
 * hosting activity. Pull-to-refresh, load-more and refreshData each set pageIndex and
 * isRefreshing, then call loadPage. Its callbacks use the flag to decide whether to finish the
 * refresh or the load-more. Each page's items are appended to teamList, which the adapter was
 * constructed with. onAttach throws unless the host implements OnTeamCountListener.
 */
package com.teltedor.zqbang.branch.step;

import android.content.Context;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseRefreshFragment;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.entity.TeamItemEntity;
import com.teltedor.zqbang.rx.GenericApiObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.ToastUtil;
import com.teltedor.zqbang.view.adapter.TeamMemberAdapter;
import com.brasavik.common.http.HttpClientFactory;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTeamPmsFragment extends BaseRefreshFragment {
    private OnTeamCountListener listener;
    /**
     * Page requested from getPmList. Refresh resets it to 0 and each load-more adds one, so three
     * loads ask for pages 0, 1 and 2.
     */
    private int pageIndex = 0;
    /**
     * Recorded before a request so its callbacks know whether to end a refresh or a load-more.
     */
    private boolean isRefreshing;

    private TeamMemberAdapter adapter;
    private List<TeamItemEntity> teamList;

    @Override
    protected void initViews() {
        teamList = new ArrayList<>();
        // The second argument is 2 here, while the designer list passes 1.
        adapter = new TeamMemberAdapter(teamList,2);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 0;
        isRefreshing = true;
        // Clearing happens before the fetch, so a failed refresh shows an empty list.
        teamList.clear();
        loadPage();
    }

    @Override
    protected void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex++;
        isRefreshing = false;
        loadPage();
    }

    /**
     * Fetches page pageIndex with size 10 and either refreshes the list or appends the page to
     * it.
     */
    private void loadPage() {
        HttpClientFactory.createService(activity,
                "http://service.example", ApiService.class).getPmList(pageIndex, 10)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new GenericApiObserver<String>(activity,new CompositeDisposable()) {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jO = new JSONObject(response).optJSONObject("data");
                            // Only used on load-more, where a last page ends loading with no more
                            // data.
                            boolean isLast = jO.optBoolean("last");
                            if (listener != null)
                                listener.onPmCountChanged("(" + jO.optInt("totalElements") + ")");
                            // The loop count comes from numberOfElements and indexes content
                            // directly. Each entry is mapped to a TeamItemEntity with id, name,
                            // position name, username and via.
                            int size = jO.optInt("numberOfElements");
                            JSONArray contents = jO.optJSONArray("content");
                            for (int i = 0; i < size; i++) {
                                JSONObject jO2 = contents.optJSONObject(i);
                                TeamItemEntity entity = new TeamItemEntity();
                                entity.setId(jO2.optInt("id"));
                                entity.setName(jO2.optString("name"));
                                entity.setPositionname(jO2.optString("positionname"));
                                entity.setUsername(jO2.optString("username"));
                                entity.setVia(jO2.optString("via"));
                                teamList.add(entity);
                            }
                            if(isRefreshing){
                                adapter.refresh(teamList);
                                refreshLayout.finishRefresh();
                            }else{
                                // teamList is the adapter's own list, so the page is shown by
                                // refreshing with it; the last page also ends loading more.
                                adapter.refresh(teamList);
                                if(isLast){
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }else{
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String msg) {
                        // The failure message is toasted first, then the layout's pending state is
                        // closed.
                        ToastUtil.showToast(context, msg);
                        if(isRefreshing){
                            refreshLayout.finishRefresh();
                        }else{
                            // A failed load-more ends loading as though the last page had been
                            // reached.
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_team_pms;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The count listener is the hosting activity; any other context causes a RuntimeException.
        if (context instanceof OnTeamCountListener) {
            listener = (OnTeamCountListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach a late response finds no listener and reports no count.
        listener = null;
    }

    public interface OnTeamCountListener {
        void onPmCountChanged(String count);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        teamList.clear();
        pageIndex = 0;
        isRefreshing = true;
        loadPage();
    }

    /**
     * Nothing to do here; loading is handled by loadPage.
     */
    @Override
    public void onPresenterReady() {

    }
}
