/*
 * Robolectric tests of the article screen, a three-page ViewPager of house-design, diary and
 * design-vision lists, run for the admin seed account opened in @Before. Helpers find a tab's
 * fragment, read its adapter rows, reach its footer and fake drags. The public static helpers
 * pullUp, copyLink and clipboard are reused by other test classes. The tests cover paging to the
 * end without duplicate ids, refreshing back to the first page, each tab showing its own group,
 * and reading an article then copying its share link.
 */
package com.teltedor.zqbang.refactor.biz.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.home.model.sub.ArticleModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {
    private ArticleActivity screen;

    @Before
    public void open() throws Exception {
        TestApp.loggedIn(TestApp.ADMIN);
        screen = Robolectric.buildActivity(ArticleActivity.class).setup().get();
    }

    /**
     * Returns the first attached fragment of the given type, failing the test with AssertionError
     * when there is none.
     */
    private <F extends Fragment> F tab(Class<F> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static TextView footer(com.teltedor.zqbang.base.view.BaseRefreshFragment<?, ?> tab) {
        // Takes the refresh layout's third child, index 2, as the footer.
        return (TextView) ((SmartRefreshLayout) tab.refreshLayout).getChildAt(2);
    }

    @SuppressWarnings("unchecked")
    static List<ArticleModel> rows(RecyclerView list) {
        return ((BaseQuickAdapter<ArticleModel, ?>) list.getAdapter()).getData();
    }

    /** Scrolls the list to its end and drags the finger up, as a user asks for the next page. */
    public static void pullUp(View layout, RecyclerView list) {
        // Scrolls to the last adapter position, then drags from y 400 up to y 100.
        pull(layout, list, list.getAdapter().getItemCount() - 1, 400, 100);
    }

    private static void pull(View layout, RecyclerView list, int position, int from, int to) {
        // The scroll comes before the drag, so the gesture starts with the list at the requested
        // position.
        list.scrollToPosition(position);
        TestApp.await(() -> true);
        // All three events share the down time t and follow it by 50 and 60 ms, forming one press,
        // move and release at x 100.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, to, 0));
    }

    public static void copyLink() {
        // Needs the share popup to be showing already; clicks the copy-link entry in the latest
        // popup window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_link).performClick();
    }

    public static String clipboard() {
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the primary clip's first item, so this throws if nothing has been
        // copied.
        return clip.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void houseDesignTabPagesToTheEndWithoutDuplicatesAndRefreshesFromTheStart() {
        ViewPager pager = screen.findViewById(R.id.home_article_viewpager);
        // House design is page 0, diary is page 1 and design vision is page 2.
        assertEquals(3, pager.getAdapter().getCount());
        HouseDesignArticleFragment house = tab(HouseDesignArticleFragment.class);
        TestApp.await(() -> rows(house.recyclerView).size() == 10);
        pullUp((View) house.refreshLayout, house.recyclerView);
        // The first page holds 10 rows and one pull up adds 2 more, so 12 is the full list.
        TestApp.await(() -> rows(house.recyclerView).size() == 12);
        Set<Integer> ids = new HashSet<>();
        for (ArticleModel a : rows(house.recyclerView)) {
            assertTrue(a.getTitle().startsWith("户型设计"));
            ids.add(a.getId());
        }
        // Twelve distinct ids among twelve rows means the appended page repeated none of the
        // first.
        assertEquals(12, ids.size());
        assertEquals("没有更多数据了", footer(house).getText().toString());
        assertEquals(View.VISIBLE, footer(house).getVisibility());
        // Pulling down starts over at the first page, replacing the rows.
        pull((View) house.refreshLayout, house.recyclerView, 0, 100, 400);
        // Scrolling to position 0 and dragging down 300 px, from y 100 to 400, must bring the
        // count back to one page.
        TestApp.await(() -> rows(house.recyclerView).size() == 10);
        assertEquals(View.GONE, footer(house).getVisibility());
    }

    @Test
    public void diaryAndDesignVisionTabsShowTheirOwnGroups() {
        ViewPager pager = screen.findViewById(R.id.home_article_viewpager);
        DiaryArticleFragment diary = tab(DiaryArticleFragment.class);
        DesignVisionArticleFragment vision = tab(DesignVisionArticleFragment.class);
        // Selecting page 1 shows the diary tab, whose fragment was already looked up above.
        pager.setCurrentItem(1);
        TestApp.await(() -> rows(diary.recyclerView).size() == 3);
        assertTrue(rows(diary.recyclerView).get(0).getTitle().startsWith("装修日记"));
        // The one page of diaries is the last: the next pull ends the list instead of asking again.
        pullUp((View) diary.refreshLayout, diary.recyclerView);
        TestApp.await(() -> "没有更多数据了".equals(footer(diary).getText().toString()));
        // Still 3 rows, so the end pull appended nothing.
        assertEquals(3, rows(diary.recyclerView).size());
        pager.setCurrentItem(2);
        TestApp.await(() -> rows(vision.recyclerView).size() == 3);
        assertTrue(rows(vision.recyclerView).get(0).getTitle().startsWith("老马专栏"));
    }

    @Test
    public void tappingAnArticleReadsItAndCopyLinkSharesItsLink() throws Exception {
        HouseDesignArticleFragment house = tab(HouseDesignArticleFragment.class);
        TestApp.await(() -> rows(house.recyclerView).size() == 10);
        ArticleModel first = rows(house.recyclerView).get(0);
        house.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        ArticleWebViewActivity reader = TestApp.next(screen);
        WebView web = reader.findViewById(R.id.webview_wv);
        TestApp.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The loaded HTML must open with the article title as an h3 heading and must contain
        // width="100%".
        assertTrue(html, html.startsWith("<h3>" + first.getTitle() + "</h3>"));
        assertTrue(html, html.contains("width=\"100%\""));

        // The right toolbar icon opens the share popup that copyLink then uses.
        reader.findViewById(R.id.toolbar_iv_right).performClick();
        copyLink();
        TestApp.await(() -> "复制成功".equals(ShadowToast.getTextOfLatestToast()));
        String link = clipboard();
        // The copied link carries the article id, company id 1 and a uid parameter, and the popup
        // must be closed after copying.
        assertTrue(link, link.startsWith("http://card.example/bcard/#/article?id=" + first.getId() + "&cId=1&uid="));
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
