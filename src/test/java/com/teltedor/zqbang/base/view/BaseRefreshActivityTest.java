package com.teltedor.zqbang.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;

import com.brasavik.common.framework.App;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.teltedor.zqbang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BaseRefreshActivityTest {

    public static class ListScreen extends BaseRefreshActivity {
        int refreshes;

        @Override
        protected void onRefresh(RefreshLayout refreshLayout) {
            refreshes++;
            refreshLayout.finishRefresh();
        }

        @Override
        protected void onLoadMore(RefreshLayout refreshLayout) {
        }

        @Override
        public void onPresenterReady2() {
        }

        @Override
        public int getLayoutId2() {
            return R.layout.fragment_client_contacted;
        }

        @Override
        public void initListeners2() {
        }

        @Override
        public void initData() {
        }
    }

    @Test
    public void pullingTheListDownRefreshesTheScreen() {
        ListScreen screen = Robolectric.setupActivity(ListScreen.class);
        assertTrue(screen.refreshHeader instanceof MaterialHeader);
        assertTrue(screen.recyclerView.getLayoutManager() instanceof LinearLayoutManager);

        screen.refreshLayout.autoRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.refreshes);
    }
}
