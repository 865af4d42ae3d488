package com.brasavik.common.framework;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.brasavik.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class RefreshListFragmentTest {

    public static class ListPage extends RefreshListFragment {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
        }
    }

    @Test
    public void emptyListAndFailedRequestShowTheirOwnPlaceholders() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListPage page = new ListPage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View emptyBody = page.rootView.findViewById(R.id.gp_empty_body);
        TextView message = (TextView) page.rootView.findViewById(R.id.tv_content);

        page.state = RefreshListFragment.STATE_NORMAL;
        page.updateState(RefreshListFragment.STATE_EMPTY);
        assertEquals(View.VISIBLE, emptyBody.getVisibility());
        assertEquals("暂无内容", message.getText().toString());

        page.updateState(RefreshListFragment.STATE_ERROR);
        assertEquals("网络不给力，点击重试", message.getText().toString());

        page.state = RefreshListFragment.STATE_ERROR;
        page.updateState(RefreshListFragment.STATE_NORMAL);
        assertEquals(View.GONE, emptyBody.getVisibility());
    }
}
