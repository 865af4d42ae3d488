/*
 * Robolectric tests for the design-case detail screen. openDetail builds the list activity, waits
 * for at least two cases, and finds the row for the requested village. It then starts the detail
 * activity with that case's id as a string extra, the way the list passes it. One test checks the
 * detail fields, the image groups and the shared link; the other opens an id the server lacks and
 * expects its error toast with empty fields. Other test classes reuse text and sharedLink through
 * static imports, and sharedLink must be called just after a share menu opens.
 */
package com.teltedor.zqbang.branch.activity;

import static com.teltedor.zqbang.branch.activity.PostCommodityActivityTest.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.branch.model.sub.DesignCaseListItem;
import com.teltedor.zqbang.refactor.biz.article.ArticleActivityTest;
import com.teltedor.zqbang.refactor.biz.adapter.DesignCaseListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DesignCaseActivityTest {

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Takes "copy link" in the share menu just opened; returns the link copied. */
    static String sharedLink() {
        // copyLink must act on the open menu before the clipboard is read, or the clipboard would
        // still hold an earlier value.
        ArticleActivityTest.copyLink();
        return ArticleActivityTest.clipboard();
    }

    /** The company's design cases, and the detail of the one in the village, opened as the design-case tab opens it. */
    static DesignCaseDetailActivity openDetail(String village) throws Exception {
        DesignCaseActivity list = Robolectric.buildActivity(DesignCaseActivity.class).setup().get();
        DesignCaseListAdapter cases = (DesignCaseListAdapter) list.recyclerView.getAdapter();
        // Waiting for two entries keeps the lookup below from running on an empty or partly loaded
        // list.
        TestApp.await(() -> cases.getData().size() >= 2);
        // get() throws NoSuchElementException when no case has that village, so the test fails at
        // once instead of opening a wrong row; indexOf turns the match back into its adapter
        // position.
        int position = cases.getData().indexOf(cases.getData().stream().filter(c -> c.getProjectVillage().equals(village)).findFirst().get());
        TextView row = row(list.recyclerView, position, R.id.design_case_tv_house);
        // Checks that the bound row at that position shows the village, so the adapter data and
        // the list binding agree.
        assertEquals(village, row.getText().toString());
        DesignCaseListItem item = cases.getItem(position);
        // The id goes in as a String (item.getId() + ""), so the detail screen reads a string
        // extra.
        Intent intent = new Intent(list, DesignCaseDetailActivity.class).putExtra("id", item.getId() + "");
        DesignCaseDetailActivity detail = Robolectric.buildActivity(DesignCaseDetailActivity.class, intent).setup().get();
        // A non-empty style field marks the detail request as answered.
        TestApp.await(() -> text(detail, R.id.design_case_detail_tv_style).length() > 0);
        return detail;
    }

    @Test
    public void designCaseShowsItsImageGroupsAndItsLinkIsShared() throws Exception {
        TestApp.loggedIn(TestApp.ADMIN);
        DesignCaseDetailActivity detail = openDetail("湖畔公寓");
        // Style, house type and area are joined with single spaces, so one assertion covers all
        // three views.
        assertEquals("现代简约 两室一厅 89m²", text(detail, R.id.design_case_detail_tv_style) + " "
                + text(detail, R.id.design_case_detail_tv_house_type) + " " + text(detail, R.id.design_case_detail_tv_area));
        assertEquals("上海市  上海市  徐汇区 湖畔公寓", text(detail, R.id.design_case_detail_tv_city) + " "
                + text(detail, R.id.design_case_detail_tv_locate));
        RecyclerView groups = detail.findViewById(R.id.design_case_detail_recyclerview);
        // Two image groups; row 1 is the second group, whose nested RecyclerView holds one image.
        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals("卧室", ((TextView) row(groups, 1, R.id.design_case_detail_list_tv_type)).getText().toString());
        RecyclerView images = row(groups, 1, R.id.design_case_detail_list_recyclerview);
        assertEquals(1, images.getAdapter().getItemCount());

        detail.findViewById(R.id.design_case_detail_tv_share).performClick();
        // The expected link takes the id from detail.detail, so it follows whatever id the server
        // assigned.
        assertEquals("http://api.example/bcard/#/caseDetail?cId=1&id=" + detail.detail.getId() + "&hf=0", sharedLink());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void aCaseTheCompanyDoesNotHaveShowsTheServersMessage() throws Exception {
        TestApp.loggedIn(TestApp.ADMIN);
        Intent intent = new Intent().putExtra("id", "999999");
        // The intent has no component; buildActivity supplies it.
        DesignCaseDetailActivity detail = Robolectric.buildActivity(DesignCaseDetailActivity.class, intent).setup().get();
        TestApp.await(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The style view stays empty because no detail was bound.
        assertEquals("", text(detail, R.id.design_case_detail_tv_style));
    }
}
