/*
 * Fragment counterpart of RefreshListActivity: it uses the same act_refresh_layout and registers
 * itself for both pull-to-refresh and load callbacks. It fills the empty body after the first
 * layout and switches between the list and the empty body in updateState. It also stores the
 * PageHost given by the container activity in listener, for subclasses to call back.
 */
package com.brasavik.common.framework;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.brasavik.common.R;
import com.brasavik.common.framework.view.EmptyPageView;
import com.brasavik.common.page.PageHost;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

public abstract class RefreshListFragment extends BaseFragment implements PullRefreshLayout.OnLoadListener, PullRefreshLayout.OnRefreshListener {

    public final static short MODE_REFRESH = 1;
    public final static short MODE_LOAD = 2;

    public final static short STATE_NORMAL = 1;//正常状态
    public final static short STATE_ERROR = 2;//请求错误
    public final static short STATE_EMPTY = 3;//没有匹配数据

    public PullRefreshLayout refreshLayout;
    public XRecyclerView recyclerView;
    /**
     * Only STATE_NORMAL lets updateState show the empty body, so subclasses that change state also
     * change that behaviour.
     */
    protected short state = STATE_NORMAL;

    private LinearLayout emptyBody;
    /**
     * The empty view uses type 1 unless setEmptyType changes it.
     */
    private short emptyType = 1;
    /**
     * Set by FragmentContainerActivity through setListener and set to null on its destroy, so
     * check it for null before use.
     */
    protected PageHost listener;


    @Override
    protected int getLayoutId() {
        return R.layout.act_refresh_layout;
    }

    @Override
    public void initPage() {
        refreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.gp_refresh_layout);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.gp_recycle_view);
        emptyBody = (LinearLayout) rootView.findViewById(R.id.gp_empty_body);
        refreshLayout.setOnRefreshListener(this);
        // The load callback is registered here too, unlike in the activity template.
        refreshLayout.setOnLoadListener(this);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the sizing runs once, after the list has its measured width and
                // height.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                View emptyView = getEmptyView();
                emptyBody.removeAllViews();
                // getContext supplies the inflation context; the default view_empty is used when
                // no custom view is given.
                if (emptyView == null) emptyView = View.inflate(getContext(), R.layout.view_empty, null);
                emptyView.setLayoutParams(new ViewGroup.LayoutParams(recyclerView.getMeasuredWidth(), recyclerView.getMeasuredHeight()));

                emptyBody.addView(emptyView);
            }
        });
    }

    @Override
    public void releasePage() {

    }

    @Override
    public void setListener(PageHost listener) {
        this.listener = listener;
    }

    /**
     * Takes effect at the next updateState(STATE_EMPTY), which binds this type with 0.
     */
    protected final void setEmptyType(short emptyType) {
        this.emptyType = emptyType;
    }


    protected final void updateState(short status) {
        // While the page state is normal, its starting value, error or empty reveals the empty body;
        // all other cases bring back the list.
        if (state == STATE_NORMAL && (status == STATE_ERROR || status == STATE_EMPTY)) {
            emptyBody.setVisibility(View.VISIBLE);
            if (getEmptyView() == null) {
                // For example, updateState(STATE_ERROR) binds EmptyPageView.STATE_ERROR; this
                // expects the first-layout callback to have already added child 0.
                EmptyPageView emptyPageView = (EmptyPageView) emptyBody.getChildAt(0);
                if (status == STATE_EMPTY)
                    emptyPageView.bind(emptyType, 0);
                else
                    emptyPageView.bind(EmptyPageView.STATE_ERROR, 0);
            }else {
                onCustomEmptyState();
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyBody.setVisibility(View.GONE);
        }
    }

    /**
     * 返回自定义的空数据视图, 为null时使用默认视图
     */
    protected View getEmptyView() {
        return null;
    }

    /**
     * 使用自定义空数据视图时, 状态切换需要子类在此自己完成
     */
    protected void onCustomEmptyState() {
    }

}
