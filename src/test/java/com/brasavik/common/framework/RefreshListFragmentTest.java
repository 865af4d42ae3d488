/*
 * Fragment counterpart of the list-state test. A ListPage with empty refresh and load-more
 * callbacks is added to a plain FragmentActivity. updateState is then driven through the empty,
 * error and normal states while the placeholder body's visibility and text are checked.
 */
package com.brasavik.common.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
    public void emptyOrFailedLoadShowsItsPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListPage page = new ListPage();
        // commitNow attaches the fragment at once, so rootView exists before the looper is idled.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike the activity, the fragment is read through rootView here, so the empty body and
        // its message are looked up by id.
        View emptyBody = page.rootView.findViewById(R.id.gp_empty_body);
        TextView message = (TextView) emptyBody.findViewById(R.id.tv_content);

        page.updateState(RefreshListFragment.STATE_EMPTY);
        assertEquals(View.VISIBLE, emptyBody.getVisibility());
        assertEquals("暂无内容", message.getText().toString());
        page.updateState(RefreshListFragment.STATE_ERROR);
        assertEquals("网络不给力，点击重试", message.getText().toString());
        page.updateState(RefreshListFragment.STATE_NORMAL);
        // The normal state hides the body instead of clearing its text.
        assertEquals(View.GONE, emptyBody.getVisibility());
    }
}
