/*
 * Drives the goods form, its full-screen photo viewer and the goods list under Robolectric,
 * checking results against the backend through the shared api() and post() helpers. addGoods seeds
 * complete goods over HTTP the way another device would. open starts the form with an event type
 * and an optional id. fillForm, choose and pick then enter text, answer the form's choice dialogs
 * and answer the image selector with file paths. Assertions read toasts, started intents and what
 * the backend returns. Every test first logs in as the material account, and one category id is
 * cached in a static field for every seeded goods.
 */
package com.teltedor.zqbang.branch.activity;

import static com.teltedor.zqbang.branch.activity.ConstructionCaseActivityTest.api;
import static com.teltedor.zqbang.branch.activity.ConstructionCaseActivityTest.photo;
import static com.teltedor.zqbang.branch.activity.ConstructionCaseActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.view.adapter.CommodityAdapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** Goods of the material company: the list, post, edit, delete, and the photo viewer of the form. */
@RunWith(RobolectricTestRunner.class)
public class PostCommodityActivityTest {
    /**
     * Account each test logs in as through login(), so every screen and API call below acts for
     * this material company.
     */
    static final String MATERIAL = "13800000002";

    @Before
    public void login() throws Exception {
        // Runs before every test, so the category lookup, the seeding and the screens all see the
        // same logged-in account.
        TestApp.loggedIn(MATERIAL);
    }

    /**
     * Category id given to every goods that addGoods seeds. It is null until the first addGoods
     * call fetches it, and then it is kept for the rest of the run because the field is static.
     */
    private static String cat;
    /**
     * Prefix of the picture URLs in seeded goods. The viewer test expects these stored pictures to
     * download, so seeded goods carry real stored files rather than local paths.
     */
    private static final String FILES = "http://biz.example/files/seed-";

    /** Adds goods with every field the form requires, as another device would; returns its id. */
    static String addGoods(String name) throws Exception {
        // Only the first call queries the init endpoint, and it takes the first category's id.
        // editedGoodsIsSavedAndItsPageOpens expects that category's name on the form.
        cat = cat != null ? cat : new JSONObject(api().initGoods().blockingFirst().string()).getJSONObject("data")
                .getJSONArray("cats").getJSONObject(0).getString("id");
        // Single-quoted JSON with one main picture and one banner picture. On an edit form the
        // main grid then holds two items, the picture plus the add slot, which the viewer test
        // waits for. The price of 30 is what the list test reads back as "￥ 30".
        String json = "{'goodsName':'" + name + "','goodsPrice':30,'originalPrice':40,'goodsStock':9,'goodsCatId':" + cat
                + ",'promotionDesc':'减','goodsDesc':'好','priceUnit':'件','brand':'B','origin':'浙','color':'白','model':'M',"
                + "'specificationsType':'尺寸','specifications':'1m','material':'木','goodsPicList':[{'picUrl':'" + FILES + "goods1.png'}],"
                + "'goodsBannerPicList':[{'picUrl':'" + FILES + "goods1b.png'}]}";
        // The new goods' id is taken from data.id of the add response.
        return post("/api/app/goods/add", json).getJSONObject("data").getString("id");
    }

    /**
     * Returns the whole response, not just data, so a caller can also check its code.
     * deletedGoodsIsGone expects that code to no longer be 10000.
     */
    static JSONObject detail(String id) throws Exception {
        return new JSONObject(api().getGoodsDetail(id).blockingFirst().string());
    }

    /**
     * The unchecked cast means the caller's declared type V decides the view type, and a wrong
     * type fails only where the result is used.
     */
    @SuppressWarnings("unchecked")
    static <V extends View> V row(RecyclerView list, int position, int childId) {
        // A holder exists only once the list has laid out that position. This waits for it, so a
        // row from data that arrives later can still be reached.
        TestApp.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // A childId of 0 returns the whole row, which callers use to tap it or read it as a
        // TextView.
        return (V) (childId == 0 ? row : row.findViewById(childId));
    }

    /**
     * "NEWISSUE" with a null id opens an empty form. "MODIFICATIONISSUE" with a goods id opens
     * that goods for editing and deleting.
     */
    static PostCommodityActivity open(String type, String id) {
        Intent intent = new Intent().putExtra("EVENTTYPE", type).putExtra("ID", id);
        PostCommodityActivity post = Robolectric.buildActivity(PostCommodityActivity.class, intent).setup().get();
        // the form's pickers offer what the goods init data holds (the screen logs its arrival)
        TestApp.await(() -> ShadowLog.getLogsForTag("dev").stream().anyMatch(l -> l.msg.startsWith("specificationsBeans")));
        return post;
    }

    /** Taps a picker row of the form and the given choice in the dialog it opens; returns the choice's text. */
    static String choose(Activity activity, int pickerId, int position) {
        activity.findViewById(pickerId).performClick();
        // The latest dialog is the one the picker click just opened, so this relies on no other
        // dialog appearing in between.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView choices = dialog.findViewById(R.id.item_rc);
        // Position 0 of the dialog is its first choice, and the whole row is taken so it can be
        // tapped.
        View choice = row(choices, position, 0);
        String text = ((TextView) choice.findViewById(R.id.item_text)).getText().toString();
        choice.performClick();
        // Choosing an entry must close its dialog. Otherwise the next picker tap would read a
        // stale latest dialog.
        assertFalse(dialog.isShowing());
        return text;
    }

    /** Taps the add slot of a picture grid and answers the selector with the given files. */
    static void pick(Activity activity, int gridId, String... paths) {
        RecyclerView grid = activity.findViewById(gridId);
        // The add slot is always the grid's last item. With three pictures the grid has four
        // items, so the slot is at position 3.
        row(grid, grid.getAdapter().getItemCount() - 1, R.id.select_image).performClick();
        // The selector the tap started is answered with RESULT_OK and a "data" list of paths,
        // which is delivered back to the form's result handler.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(paths))));
    }

    /**
     * Fills the twelve free-text fields of the form. Choices and pictures are left for choose and
     * pick.
     */
    static void fillForm(Activity post, String name) {
        // ids and values are paired by index, so both arrays must keep the same order and length.
        int[] ids = {R.id.commodity_name_edit, R.id.commodity_price_edit, R.id.origina_price_edit, R.id.commodity_storage_edit,
                R.id.commodity_declare_edit, R.id.commodity_describe_edit, R.id.commodity_brand_edit, R.id.commodity_placeoforigin_edit,
                R.id.commodity_color_edit, R.id.commodity_size_edit, R.id.commodity_rule_edit, R.id.commodity_ingredient_edit};
        // The second and third values are the price and the original price.
        String[] values = {name, "120", "150", "30", "买二送一", "防水耐磨", "示例", "广东", "灰", "G-2", "800x800mm", "陶瓷"};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) post.findViewById(ids[i])).setText(values[i]);
        }
    }

    @Test
    public void newGoodsWithItsChoicesAndPicturesIsPublished() throws Exception {
        // Fills every required part of a new form and checks that the backend holds it with its
        // choices and both picture kinds.
        PostCommodityActivity post = open("NEWISSUE", null);
        fillForm(post, "大理石瓷砖");
        // Position 1 of the category dialog is its second category, whose text the saved goods
        // must show as catName.
        assertEquals("瓷砖", choose(post, R.id.commodity_type_view, 1));
        assertEquals("平方米", choose(post, R.id.piece_type_view, 1));
        assertEquals("尺寸", choose(post, R.id.commodity_rule_view, 0));
        pick(post, R.id.itemrc, photo("m1"), photo("m2"));
        // Here R.id.rc is the banner grid, and the main pictures went to R.id.itemrc above.
        pick(post, R.id.rc, photo("b1"));
        post.findViewById(R.id.commodity_issue_btn).performClick();

        // The form closes itself after a successful publish, so waiting for finishing also waits
        // for the upload and save.
        TestApp.await(post::isFinishing);
        assertEquals("商品发布成功", ShadowToast.getTextOfLatestToast());
        // Sorted by createTime descending, so entry 0 of the first page is the goods just
        // published.
        JSONObject list = new JSONObject(api().getGoodsList(0, 100, "createTime,desc").blockingFirst().string());
        JSONObject saved = list.getJSONObject("data").getJSONArray("content").getJSONObject(0);
        // Joining four fields into one string makes a single assert cover name, category, unit and
        // specification type.
        assertEquals("大理石瓷砖 瓷砖 平方米 尺寸", saved.getString("goodsName") + " " + saved.getJSONObject("goodsCat").getString("catName")
                + " " + saved.getString("priceUnit") + " " + saved.getString("specificationsType"));
        assertEquals(2, saved.getJSONArray("goodsPicList").length());
        // The saved banner points under /files/, where stored pictures live, and not at the picked
        // local path.
        assertTrue(saved.getJSONArray("goodsBannerPicList").getJSONObject(0).getString("picUrl").contains("/files/"));
    }

    @Test
    public void editedGoodsIsSavedAndItsPageOpens() throws Exception {
        // Seeds goods first so the edit form has existing data to load.
        String id = addGoods("旧名称");
        PostCommodityActivity edit = open("MODIFICATIONISSUE", id);
        TextView name = edit.findViewById(R.id.commodity_name_edit);
        // Field values arrive only after the goods detail loads, so this waits before reading or
        // overwriting them.
        TestApp.await(() -> name.getText().toString().equals("旧名称"));
        assertEquals("地板", ((TextView) edit.findViewById(R.id.commodity_type_tv)).getText().toString());
        name.setText("新名称");
        ((TextView) edit.findViewById(R.id.commodity_price_edit)).setText("45");
        edit.findViewById(R.id.commodity_issue_btn).performClick();

        TestApp.await(edit::isFinishing);
        assertEquals("商品修改成功", ShadowToast.getTextOfLatestToast());
        // After saving an edit, the form starts a page whose url extra points at the goods' page
        // with the goods id and cId=2.
        Intent page = shadowOf(edit).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").startsWith("http://biz.example/bcard/#/goods?id=" + id + "&cId=2"));
        JSONObject saved = detail(id).getJSONObject("data");
        assertEquals("新名称 45", saved.getString("goodsName") + " " + saved.getInt("goodsPrice"));
        // The edit left the banner untouched, so the single seeded banner picture is still the
        // only one.
        assertEquals(1, saved.getJSONArray("goodsBannerPicList").length());
    }

    @Test
    public void deletedGoodsIsGone() throws Exception {
        String id = addGoods("待删除");
        PostCommodityActivity edit = open("MODIFICATIONISSUE", id);
        // On an edit form the toolbar's right icon deletes the goods being edited.
        edit.findViewById(R.id.toolbar_iv_right).performClick();
        TestApp.await(edit::isFinishing);
        assertEquals("商品删除成功", ShadowToast.getTextOfLatestToast());
        // After deletion the detail lookup no longer answers with code 10000.
        assertTrue(detail(id).getInt("code") != 10000);
    }

    @Test
    public void aPictureOpensFullScreenToSwipeSaveAndClose() throws Exception {
        PostCommodityActivity edit = open("MODIFICATIONISSUE", addGoods("看图"));
        RecyclerView grid = edit.findViewById(R.id.itemrc);
        // One seeded picture plus the add slot gives two items. Waiting for this means the loaded
        // pictures are shown before the pick appends v1.
        TestApp.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        pick(edit, R.id.itemrc, photo("v1"));
        // After the pick the grid holds the seeded picture, v1 and the add slot. Tapping position
        // 1 opens the viewer on the second of two pictures, hence "2/2".
        row(grid, 1, R.id.select_image).performClick();
        ShowPhotosOfNetActivity viewer = TestApp.next(edit);
        android.support.v4.view.ViewPager pager = viewer.findViewById(R.id.sp_viewpager);
        TextView page = viewer.findViewById(R.id.sp_text1);
        assertEquals("2/2", page.getText() + "/" + ((TextView) viewer.findViewById(R.id.sp_text2)).getText());

        // Setting the page without smooth scrolling makes the page counter update before the next
        // assert reads it.
        pager.setCurrentItem(0, false);
        assertEquals("1", page.getText().toString());
        // the stored picture is downloaded for saving (the screen logs when it has it)
        TestApp.await(() -> ShadowLog.getLogsForTag("***").stream().anyMatch(l -> l.msg.contains("下载完成")));
        viewer.findViewById(R.id.button_activity_show_save).performClick();
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        // Saved pictures go to a public directory named after the app, and exactly one non-empty
        // file is expected there.
        File[] saved = android.os.Environment.getExternalStoragePublicDirectory("玩芽").listFiles();
        assertTrue(saved.length == 1 && saved[0].length() > 0);

        // Tapping the shown page closes the viewer.
        pager.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void theViewerSavesNoPictureThatFailedToLoad() throws Exception {
        // Opens the viewer directly with two pictures: a local photo and a stored URL that the
        // test expects to fail to load.
        Intent intent = new Intent().putExtra("type", 1).putExtra("allpage", 2).putStringArrayListExtra("picture_list",
                new ArrayList<>(Arrays.asList(photo("kept"), "http://biz.example/files/gone.png")));
        ShowPhotosOfNetActivity viewer = Robolectric.buildActivity(ShowPhotosOfNetActivity.class, intent).setup().get();
        // Waits for the viewer's load-failure toast before tapping save.
        TestApp.await(() -> "图片获取失败".equals(ShadowToast.getTextOfLatestToast()));
        viewer.findViewById(R.id.button_activity_show_save).performClick();
        // Saving repeats the same failure toast and writes nothing to the public directory.
        assertEquals("图片获取失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, android.os.Environment.getExternalStoragePublicDirectory("玩芽").listFiles().length);
    }

    @Test
    public void theFormNamesWhatIsMissingBeforeItPublishes() throws Exception {
        // Each publish tap reports only the first missing item. The expected order is name, then
        // category, then unit, then a banner picture.
        PostCommodityActivity post = open("NEWISSUE", null);
        View publish = post.findViewById(R.id.commodity_issue_btn);
        publish.performClick();
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        fillForm(post, "缺图的砖");
        publish.performClick();
        assertEquals("请选择商品类别", ShadowToast.getTextOfLatestToast());
        choose(post, R.id.commodity_type_view, 0);
        publish.performClick();
        assertEquals("请选择计件单位", ShadowToast.getTextOfLatestToast());
        choose(post, R.id.piece_type_view, 0);
        // The specification type is chosen before the next tap, so the test expects no toast for
        // it.
        choose(post, R.id.commodity_rule_view, 0);
        pick(post, R.id.itemrc, photo("only-main"));
        publish.performClick();
        assertEquals("请添加不少于1张轮播图", ShadowToast.getTextOfLatestToast());
        // A form that fails validation stays open.
        assertFalse(post.isFinishing());
    }

    @Test
    public void atMostFivePicturesArePickedAndDeletingOneFreesASlot() throws Exception {
        // The main picture grid accepts at most five pictures in total.
        PostCommodityActivity post = open("NEWISSUE", null);
        RecyclerView grid = post.findViewById(R.id.itemrc);
        pick(post, R.id.itemrc, photo("p1"), photo("p2"), photo("p3"));
        // With three pictures, position 3 is the add slot. The selector it starts is told it may
        // return max 2, that is five minus three.
        row(grid, 3, R.id.select_image).performClick();
        assertEquals(2, shadowOf(post).getNextStartedActivity().getIntExtra("max", 0));
        pick(post, R.id.itemrc, photo("p4"), photo("p5"));
        // Five pictures fill the grid, so five items remain with no add slot. Position 4 is then a
        // picture showing its delete icon.
        TestApp.await(() -> grid.getAdapter().getItemCount() == 5);
        assertEquals(View.VISIBLE, row(grid, 4, R.id.select_delete_image).getVisibility());
        // Deleting a picture turns position 4 back into the add slot, which has no delete icon.
        // The count stays 5: four pictures plus the slot.
        row(grid, 0, R.id.select_delete_image).performClick();
        TestApp.await(() -> row(grid, 4, R.id.select_delete_image).getVisibility() == View.GONE);
        assertEquals(5, grid.getAdapter().getItemCount());
    }

    @Test
    public void goodsGoneMeanwhileIsNotDeletedAndANewFormJustCloses() throws Exception {
        String id = addGoods("已被删");
        PostCommodityActivity edit = open("MODIFICATIONISSUE", id);
        // Deletes the goods behind the form's back, so the form's own delete request fails.
        api().deleteGoods(id).blockingFirst();
        edit.findViewById(R.id.toolbar_iv_right).performClick();
        TestApp.await(() -> "商品删除失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed delete keeps the form open.
        assertFalse(edit.isFinishing());
        PostCommodityActivity post = open("NEWISSUE", null);
        // On a new form the same toolbar icon only closes the form, because there is nothing to
        // delete.
        post.findViewById(R.id.toolbar_iv_right).performClick();
        assertTrue(post.isFinishing());
    }
    /**
     * Text of the name view in the list row at that position, waiting for the row to exist.
     */
    private static String name(RecyclerView rows, int position) {
        return ((TextView) row(rows, position, R.id.name_tv)).getText().toString();
    }

    @Test
    public void goodsListOpensAnItemToEditOrANewOneAndReloadsOnReturn() throws Exception {
        // The newest goods sorts first, so the seeded goods is at row 0.
        String id = addGoods("新到地板");
        CommodityManagementActivity list = Robolectric.buildActivity(CommodityManagementActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.commodity_management_rc);
        TestApp.await(() -> name(rows, 0).equals("新到地板"));
        assertEquals("￥ 30", ((TextView) row(rows, 0, R.id.price_tv)).getText().toString());
        row(rows, 0, 0).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        // Tapping a row opens the form in edit mode with that goods' id.
        assertEquals("MODIFICATIONISSUE " + id, edit.getStringExtra("EVENTTYPE") + " " + edit.getStringExtra("ID"));
        list.findViewById(R.id.toolbar_iv_right).performClick();
        // The list's toolbar right icon opens an empty form in NEWISSUE mode.
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals("NEWISSUE", add.getStringExtra("EVENTTYPE"));
        // The goods is added over HTTP instead of through the form, and the form is then reported
        // back as finished.
        addGoods("刚发布的");
        // Answering the add form's intent with RESULT_OK makes the list reload. The new goods then
        // tops the list above the older one.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        TestApp.await(() -> name(rows, 0).equals("刚发布的") && name(rows, 1).equals("新到地板"));
    }

    @Test
    public void deletingTheCompanysOnlyGoodsLeavesTheListWithNoRow() throws Exception {
        // A fresh company whose list holds only the goods added next.
        CompanyCertificationActivityTest.newCompany("13911112401");
        addGoods("唯一的商品");
        CommodityManagementActivity list = Robolectric.buildActivity(CommodityManagementActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.commodity_management_rc);
        TestApp.await(() -> name(rows, 0).equals("唯一的商品"));
        row(rows, 0, 0).performClick();
        Intent form = shadowOf(list).getNextStartedActivity();
        // Opens the form from the extras the list put in its intent, just as the list launched it.
        PostCommodityActivity edit = open(form.getStringExtra("EVENTTYPE"), form.getStringExtra("ID"));
        edit.findViewById(R.id.toolbar_iv_right).performClick();
        TestApp.await(edit::isFinishing);
        // Once the deleting form has finished, its result reaches the list, which reloads to an
        // empty list.
        shadowOf(list).receiveResult(form, Activity.RESULT_OK, null);
        TestApp.await(() -> rows.getChildCount() == 0);
    }

    @Test
    public void aRefreshingListLeavesNoRowToTapUntilTheGoodsComeBack() throws Exception {
        CommodityManagementActivity list = Robolectric.buildActivity(CommodityManagementActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.commodity_management_rc);
        // Waits for the first rows, so the refresh below clears a list that was filled.
        TestApp.await(() -> rows.getChildCount() > 0);
        list.onRefresh();
        // the next frame lays the list out before a tap can reach a row
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
        // Right after onRefresh, and before any goods arrive, the list shows no rows to tap.
        assertEquals(0, rows.getChildCount());
        TestApp.await(() -> rows.getChildCount() > 0);
    }

    @Test
    public void aFullPageOfAHundredGoodsLoadsTheNextPageAtTheEndOfTheList() throws Exception {
        // One hundred new goods fill a first page of 100, so reaching the end must ask for a
        // second page.
        for (int i = 0; i < 100; i++) {
            addGoods("批量" + i);
        }
        CommodityManagementActivity list = Robolectric.buildActivity(CommodityManagementActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.commodity_management_rc);
        // The adapter's data list is read live, so later size checks see pages as they are
        // appended.
        List<?> goods = ((CommodityAdapter) rows.getAdapter()).getData();
        TestApp.await(() -> goods.size() == 100);
        // Position 100 is the row after the 100 goods. Showing it is what triggers loading the
        // next page.
        rows.scrollToPosition(100);
        TestApp.await(() -> rows.findViewHolderForAdapterPosition(100) != null);
        // Advances the main looper by a second so delayed load-more work can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.await(() -> goods.size() > 100);
        // the oldest seed goods comes last, above the row that tells the list has ended
        rows.scrollToPosition(goods.size());
        // The last data row is the oldest goods in the list, which the test expects to be the seed
        // goods with this name.
        assertEquals("实木复合地板", name(rows, goods.size() - 1));
        // The row just after the data, at position goods.size(), is the end-of-list footer.
        assertEquals("没有更多数据", ((TextView) row(rows, goods.size(), 0)).getText().toString());
    }
}
