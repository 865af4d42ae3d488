/*
 * Checks the project manager picker. With two managers added through the API, tapping one returns
 * its id and name in the result intent as pmId and pmName. A company without managers gets a toast
 * and the empty view in place of the list.
 */
package com.teltedor.zqbang.branch.activity;

import static com.teltedor.zqbang.branch.activity.CompanyCertificationActivityTest.*;
import static com.teltedor.zqbang.branch.activity.MyTeamActivityTest.addByApi;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PMSelectActivityTest {

    @Test
    public void tappedProjectManagerIsHandedBack() throws Exception {
        newPaidCompany("13911110007");
        addByApi(2, "陈经理", "13911119006");
        int id = addByApi(2, "褚经理", "13911119007");
        PMSelectActivity a = Robolectric.buildActivity(PMSelectActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.pm_simple_list_recycler_view);
        // Two rows, one for each manager added.
        TestApp.await(() -> list.getAdapter().getItemCount() == 2);
        row(list, "褚经理").performClick();
        // The id compared is the one addByApi returned for the tapped manager, so returning the
        // other manager's id fails the test.
        assertEquals(id, shadowOf(a).getResultIntent().getIntExtra("pmId", -1));
        assertEquals("褚经理", shadowOf(a).getResultIntent().getStringExtra("pmName"));
    }

    @Test
    public void companyWithoutProjectManagersShowsTheEmptyView() throws Exception {
        newPaidCompany("13911110008");
        PMSelectActivity a = Robolectric.buildActivity(PMSelectActivity.class).setup().get();
        // Waits for any toast and then checks its text, so a different message fails the assertion
        // instead of leaving the test waiting.
        TestApp.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您尚未添加项目经理", ShadowToast.getTextOfLatestToast());
        // The empty view replaces the list, which is hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.refresh_ll_empty).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.pm_simple_list_recycler_view).getVisibility());
    }
}
