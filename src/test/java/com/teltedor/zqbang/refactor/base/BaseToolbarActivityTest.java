/*
 * Robolectric test of the toolbar base activity through a minimal subclass that sets the login
 * toolbar layout, a back button and a title, then checks the shown title and that the back arrow
 * finishes the activity.
 */
package com.teltedor.zqbang.refactor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.brasavik.common.framework.App;
import com.teltedor.zqbang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BaseToolbarActivityTest {

    /**
     * Public and static so Robolectric can instantiate it as an activity.
     */
    public static class Screen extends BaseToolbarActivity {
        @Override
        public int getLayoutId() {
            return R.layout.login_toolbar;
        }

        @Override
        public void initViews() {
            setupBackButton();
            setToolbarTitle("活动管理");
        }
    }

    @Test
    public void titleIsShownAndTheBackArrowClosesTheScreen() {
        Screen screen = Robolectric.setupActivity(Screen.class);
        assertEquals("活动管理", ((TextView) screen.findView(R.id.toolbar_title)).getText().toString());
        Toolbar toolbar = screen.findView(R.id.toolBar);
        ArrayList<View> back = new ArrayList<>();
        // The back button is found by its content description, and get(0) below throws if nothing
        // matches.
        toolbar.findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        back.get(0).performClick();
        assertTrue(screen.isFinishing());
    }
}
