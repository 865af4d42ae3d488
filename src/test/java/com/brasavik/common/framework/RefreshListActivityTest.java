/*
 * Exercises RefreshListActivity through a ListPage subclass that loads no data and whose onRefresh
 * only counts calls. The test drives updateState through the empty, error and normal states,
 * checking the placeholder body's visibility and message each time. It then starts a refresh on
 * the refresh layout and expects exactly one onRefresh. Before each test, the activity manager is
 * given a running task whose top is ListPage.
 */
package com.brasavik.common.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brasavik.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class RefreshListActivityTest {

    public static class ListPage extends RefreshListActivity {
        /**
         * Counts onRefresh calls so the test can see that a refresh started on the layout reached
         * the page.
         */
        int refreshes;

        @Override
        protected void initData() {
        }

        @Override
        public void onRefresh() {
            refreshes++;
        }
    }

    @Before
    public void runningTask() {
        // BaseActivity logs the top task's name; Robolectric has no task until one is given.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), ListPage.class);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    @Test
    public void emptyOrFailedLoadShowsItsPageAndPullRefreshes() {
        ListPage page = Robolectric.buildActivity(ListPage.class).setup().get();
        // Draining the main looper first lets posted work finish before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = (TextView) page.emptyBody.findViewById(R.id.tv_content);

        page.updateState(RefreshListActivity.STATE_EMPTY);
        assertEquals(View.VISIBLE, page.emptyBody.getVisibility());
        assertEquals("暂无内容", message.getText().toString());
        page.updateState(RefreshListActivity.STATE_ERROR);
        // The error state reuses the same body and the same text view, changing only the message.
        assertEquals("网络不给力，点击重试", message.getText().toString());
        page.updateState(RefreshListActivity.STATE_NORMAL);
        // Going back to the normal state hides the body entirely rather than leaving the last
        // message showing.
        assertEquals(View.GONE, page.emptyBody.getVisibility());

        page.refreshLayout.startRefresh(true);
        // A refresh started from code must reach the page's onRefresh exactly once.
        assertEquals(1, page.refreshes);
    }
}
