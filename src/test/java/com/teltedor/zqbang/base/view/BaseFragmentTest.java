/*
 * Checks under Robolectric that BaseFragment and BaseRefreshFragment call loadData once the
 * fragment has a view and is shown, and that removing a fragment disposes work held in its
 * presenter. Two small subclasses attach their presenter in onPresenterReady and count loadData
 * calls in a field. The tests then assert that count after visibility hints and synchronous
 * fragment transactions.
 */
package com.teltedor.zqbang.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.brasavik.common.framework.App;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.model.MvpModel;
import com.teltedor.zqbang.base.presenter.BasePresenter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BaseFragmentTest {

    /**
     * An empty presenter whose type arguments only satisfy BasePresenter's generics; the removal
     * test uses its disposables set.
     */
    public static class Presenter extends BasePresenter<Object, MvpModel> {
    }

    public static class TabFragment extends BaseFragment<Presenter, MvpModel> {
        /**
         * Counts loadData calls, and is read directly by the tests.
         */
        int loads;

        @Override
        public void onPresenterReady() {
            // Binds the presenter to this fragment and the model that the base class supplies.
            presenter.attach(this, model);
        }

        @Override
        protected int getLayoutId() {
            // Any layout in the app will do, because initViews and initListeners touch no views.
            return R.layout.activity_web_view;
        }

        @Override
        protected void initViews() {
        }

        @Override
        protected void initListeners() {
        }

        @Override
        protected void loadData() {
            loads++;
        }
    }

    @Test
    public void tabLoadsOnceWhenItsViewIsUpAndItIsShown() {
        TabFragment tab = new TabFragment();
        // The hint arrives before the fragment is attached and there is no view yet, so nothing
        // loads and the count stays 0.
        tab.setUserVisibleHint(true);
        assertEquals(0, tab.loads);

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow runs the transaction synchronously, so the view is created and the hinted load
        // has run before the next assert, taking the count from 0 to 1.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertEquals(1, tab.loads);
        // A repeated true hint, and the hide-then-show pair below, both leave the count at 1, so
        // loading here happens once per fragment and not once per showing.
        tab.setUserVisibleHint(true);
        assertEquals(1, tab.loads);
        tab.setUserVisibleHint(false);
        tab.setUserVisibleHint(true);
        assertEquals(1, tab.loads);
    }

    /**
     * The same counting setup on BaseRefreshFragment, with the refresh and load-more callbacks
     * left empty because the test never triggers them.
     */
    public static class RefreshTab extends BaseRefreshFragment<Presenter, MvpModel> {
        int loads;

        @Override
        public void onPresenterReady() {
            presenter.attach(this, model);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_design_case;
        }

        @Override
        protected void initViews() {
        }

        @Override
        protected void initListeners() {
        }

        @Override
        protected void onRefresh(RefreshLayout refreshLayout) {
        }

        @Override
        protected void onLoadMore(RefreshLayout refreshLayout) {
        }

        @Override
        protected void loadData() {
            loads++;
        }
    }

    /** A tab with no hint (outside a pager) or hinted first loads with its view; its presenter's work ends with the view. */
    @Test
    public void tabsLoadWithTheirViewAndTheirPresenterStopsWithIt() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        TabFragment tab = new TabFragment();
        RefreshTab list = new RefreshTab();
        list.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).add(android.R.id.content, list).commitNow();
        assertEquals(1, tab.loads);
        assertEquals(1, list.loads);
        // Observable.never() never completes, so these subscriptions stay live until something
        // disposes them, and the only candidates here are the presenters.
        Disposable tabWork = Observable.never().subscribe();
        Disposable listWork = Observable.never().subscribe();
        tab.presenter.disposables.add(tabWork);
        list.presenter.disposables.add(listWork);
        // Removing both with commitNow tears down their views synchronously, so the disposal
        // asserts need no waiting.
        activity.getSupportFragmentManager().beginTransaction().remove(tab).remove(list).commitNow();
        assertTrue(tabWork.isDisposed());
        assertTrue(listWork.isDisposed());
    }
}
