/*
 * Tests CompanyProfileActivity in several cases: loading a stored profile, filling one in for a
 * new company, the province, city and district chain it opens for the service area, camera and
 * gallery pictures, and the save checks. It reuses CompanyCertificationActivityTest's static
 * helpers through a static import. Each test runs under an RxJava error handler that collects
 * errors sent to RxJavaPlugins, and @After fails the test if any were collected.
 */
package com.teltedor.zqbang.branch.activity;

import static com.teltedor.zqbang.branch.activity.CompanyCertificationActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.entity.ListEntity;
import com.teltedor.zqbang.util.ZqbPreferences;
import com.teltedor.zqbang.view.adapter.ListEntityAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class CompanyProfileActivityTest {
    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void watchCallbacks() {
        // Errors that reach RxJavaPlugins' global handler, such as undeliverable ones, are added
        // to the list and are not rethrown.
        RxJavaPlugins.setErrorHandler(crashes::add);
    }

    @After
    public void noCallbackCrashed() {
        // The reset happens before the assert, so a failure here can't leave the handler installed
        // for later tests.
        RxJavaPlugins.reset();
        // Comparing the list's string form with [] makes a failure print every collected
        // throwable.
        assertEquals("[]", crashes.toString());
    }

    private static CompanyProfileActivity open() {
        CompanyProfileActivity a = Robolectric.buildActivity(CompanyProfileActivity.class).setup().get();
        // A non-empty company name marks the end of loading, and in these tests even a new
        // company's profile loads with a name.
        TestApp.await(() -> !text(a, R.id.company_profile_et_company_name).isEmpty());
        return a;
    }

    /** Taps the row that shows {@code text} once the area list has loaded, and opens the next step. */
    private static Activity step(Activity a, int list, String text) throws Exception {
        RecyclerView rv = a.findViewById(list);
        // Rows load asynchronously, and row() would find none before the adapter has items.
        TestApp.await(() -> rv.getAdapter().getItemCount() > 0);
        row(rv, text).performClick();
        // Tapping the row starts the next level's activity, which TestApp.next returns.
        return TestApp.next(a);
    }

    @Test
    public void loadShowsTheStoredProfileWithDistrictNamesAndPreviewsTheHomePage() throws Exception {
        TestApp.loggedIn(TestApp.ADMIN);
        CompanyProfileActivity a = open();
        assertEquals("示例装饰工程有限公司", text(a, R.id.company_profile_et_company_name));
        assertEquals("平层,复式", text(a, R.id.company_profile_tv_decoration_style));
        // The district names fill in later than the other fields, so this field is awaited instead
        // of read at once.
        TestApp.await(() -> "黄浦区,徐汇区".equals(text(a, R.id.company_profile_tv_serve_area)));
        a.findViewById(R.id.company_profile_tv_preview_page).performClick();
        // The preview URL is built from the base URL and the companyId stored in preferences.
        assertEquals("http://biz.example/bcard/#/home?cId=" + ZqbPreferences.getInt(a, "companyId", -1),
                shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void newCompanyFillsInItsProfileWithPicturesChoicesAndServiceAreaAndSavesIt() throws Exception {
        newCompany("13911110002");
        CompanyProfileActivity a = open();
        type(a, R.id.company_profile_et_company_name, "新装饰");
        type(a, R.id.company_profile_et_company_address, "杭州市滨江区1号");
        type(a, R.id.company_profile_et_company_introduction, "新公司");
        pickPhoto(a, a.findViewById(R.id.company_profile_ll_company_logo));
        pickPhoto(a, a.findViewById(R.id.company_profile_ll_corporate_image));
        pickPhoto(a, a.findViewById(R.id.company_profile_ll_wx_qrcode));
        pickList(a, R.id.company_profile_tv_decoration_style, "别墅", "复式");
        pickList(a, R.id.company_profile_tv_price, "8-12万");
        pickList(a, R.id.company_profile_tv_style, "北欧");
        a.findViewById(R.id.company_profile_tv_serve_area).performClick();
        Activity province = TestApp.next(a);
        Activity city = step(province, R.id.province_recycler_view, "浙江省");
        Activity district = step(city, R.id.city_recycler_view, "杭州市");
        RecyclerView districts = district.findViewById(R.id.district_recycler_view);
        // Two districts are expected for this city before any are ticked.
        TestApp.await(() -> districts.getAdapter().getItemCount() == 2);
        row(districts, "西湖区").findViewById(R.id.item_list_entity_check_box).performClick();
        row(districts, "滨江区").findViewById(R.id.item_list_entity_check_box).performClick();
        tap(district, "保存");
        // Results are handed back from the innermost screen outwards: district to city, city to
        // province, then province to the profile.
        done(district, city);
        done(city, province);
        done(province, a);
        assertEquals("西湖区,滨江区", text(a, R.id.company_profile_tv_serve_area));
        tap(a, "保存");
        TestApp.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Saving also stores companyName in ZqbPreferences.
        assertEquals("新装饰", ZqbPreferences.getString(a, "companyName", ""));

        CompanyProfileActivity again = open();
        assertEquals("别墅,复式", text(again, R.id.company_profile_tv_decoration_style));
        assertEquals("8-12万", text(again, R.id.company_profile_tv_price));
        assertEquals("北欧", text(again, R.id.company_profile_tv_style));
        TestApp.await(() -> "西湖区,滨江区".equals(text(again, R.id.company_profile_tv_serve_area)));
    }

    /** The texts the area list shows as chosen, once it has loaded. */
    private static String chosen(Activity a, int list) {
        RecyclerView rv = a.findViewById(list);
        TestApp.await(() -> rv.getAdapter().getItemCount() > 0);
        // Reads the adapter's data rather than its views, so items outside the laid-out area count
        // too; List.toString gives the asserted [a, b] form.
        return ((ListEntityAdapter) rv.getAdapter()).getData().stream().filter(ListEntity::isCheck)
                .map(ListEntity::getText).collect(Collectors.toList()).toString();
    }

    @Test
    public void areaPickerOpensOnTheStoredAreaAndWillNotSaveWithoutADistrict() throws Exception {
        TestApp.loggedIn(TestApp.ADMIN);
        CompanyProfileActivity a = open();
        a.findViewById(R.id.company_profile_tv_serve_area).performClick();
        Activity province = TestApp.next(a);
        assertEquals("[上海市]", chosen(province, R.id.province_recycler_view));
        Activity city = step(province, R.id.province_recycler_view, "上海市");
        assertEquals("[上海市]", chosen(city, R.id.city_recycler_view));
        Activity district = step(city, R.id.city_recycler_view, "上海市");
        // Both stored districts open already ticked.
        assertEquals("[黄浦区, 徐汇区]", chosen(district, R.id.district_recycler_view));
        RecyclerView districts = district.findViewById(R.id.district_recycler_view);
        // Clicking both ticked boxes leaves no district chosen, so the save below does not finish
        // the district screen.
        row(districts, "黄浦区").findViewById(R.id.item_list_entity_check_box).performClick();
        row(districts, "徐汇区").findViewById(R.id.item_list_entity_check_box).performClick();
        tap(district, "保存");
        assertFalse(district.isFinishing());
    }

    @Test
    public void aCameraShotIsUploadedAndAGalleryPictureWithNoPathIsNot() throws Exception {
        newCompany("13911117002");
        CompanyProfileActivity a = open();
        pickUnreadablePhoto(a, a.findViewById(R.id.company_profile_ll_company_logo));
        shootPhoto(a, a.findViewById(R.id.company_profile_ll_company_logo));
    }

    @Test
    public void saveNeedsEveryFieldThenAllThreePictures() throws Exception {
        newCompany("13911110012");
        CompanyProfileActivity a = open();
        tap(a, "保存");
        assertEquals("信息填写不完善", ShadowToast.getTextOfLatestToast());
        type(a, R.id.company_profile_et_company_address, "南京市玄武区");
        type(a, R.id.company_profile_et_company_introduction, "小而美");
        pickList(a, R.id.company_profile_tv_decoration_style, "小户型");
        pickList(a, R.id.company_profile_tv_price, "3万以下");
        a.findViewById(R.id.company_profile_tv_serve_area).performClick();
        // Skips the area picker by answering its intent directly with these extras: the province
        // and city ids as ints, and the district id and name as strings.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("provinceId", 320000)
                .putExtra("cityId", 320100).putExtra("districtId", "320102").putExtra("districtName", "玄武区"));
        // Only the logo is picked, so with every field filled the save is refused for the missing
        // pictures.
        pickPhoto(a, a.findViewById(R.id.company_profile_ll_company_logo));
        tap(a, "保存");
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
    }
}
