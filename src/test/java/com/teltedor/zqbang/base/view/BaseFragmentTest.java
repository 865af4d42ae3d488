package com.teltedor.zqbang.base.view;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.brasavik.common.framework.App;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.model.MvpModel;
import com.teltedor.zqbang.base.presenter.BasePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BaseFragmentTest {

    public static class TabFragment extends BaseFragment<BasePresenter, MvpModel> {
        int loads;

        @Override
        public void onPresenterReady() {
        }

        @Override
        protected int getLayoutId() {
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
        tab.setUserVisibleHint(true);
        assertEquals(0, tab.loads);

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        assertEquals(1, tab.loads);
        tab.setUserVisibleHint(false);
        tab.setUserVisibleHint(true);
        assertEquals(1, tab.loads);
    }
}
