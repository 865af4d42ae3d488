/*
 * Robolectric test that recreating a FragmentContainerActivity drops fragments left from the old
 * instance and keeps only the page it builds again. Host supplies a plain fragment for every page
 * type. Before each test, the activity manager is given a running task whose top is Host.
 */
package com.brasavik.common.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.support.v4.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FragmentContainerActivityTest {

    /**
     * A minimal subclass: createPage ignores the page type and returns an empty fragment, so only
     * the container's own behaviour is under test.
     */
    public static class Host extends FragmentContainerActivity {
        @Override
        protected Fragment createPage(short pageType) {
            return new Fragment();
        }
    }

    @Before
    public void runningTask() {
        // BaseActivity logs the top task's name; Robolectric has no task until one is given.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), Host.class);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    @Test
    public void recreatedActivityHoldsOnlyItsNewPage() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(new Fragment(), "extra").commitNow();
        // There are two fragments: the page created during setup plus the extra one added by tag.
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().size());

        controller.recreate();
        // After recreate the count is one, so the tagged extra fragment is not restored next to
        // the new page.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
