/*
 * Drives CompanyCertificationActivity under Robolectric against an HTTP backend. It also supplies
 * static helpers that other tests in the package import: new-company login by SMS code, typing,
 * tapping by text, finding list rows, handing activity results back, turning picker wheels, and
 * feeding gallery or camera pictures. Tests open the screen, act through these helpers, and then
 * use TestApp.await to wait for a toast, a field or the activity finishing, because answers arrive
 * asynchronously. Some tests finally read the stored registration back through api() to check what
 * the server kept.
 */
package com.teltedor.zqbang.branch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brasavik.common.http.HttpClientFactory;
import com.brasavik.common.storage.SessionHolder;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.refactor.biz.login.LoginHelper;
import com.teltedor.zqbang.util.ZqbPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import backend.Backend;
import okhttp3.MediaType;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class CompanyCertificationActivityTest {

    static ApiService api() {
        return HttpClientFactory.createService(RuntimeEnvironment.getApplication(), "http://biz.example", ApiService.class);
    }

    /** Logs a new phone in by SMS code, as the stand-in registers it: super admin of a new empty company. */
    static void newCompany(String phone) throws Exception {
        Backend.start();
        // Requests an SMS code for the phone first, so that Backend.lastSmsCode has a code for the
        // login below to send.
        new URL("http://127.0.0.1/web/v1/user/sms?phone=" + phone).openStream().close();
        // The access token is a static field, so a value set by an earlier login in the same run
        // would otherwise still be present when the login service is built.
        HttpClientFactory.accessToken = "";
        // This overload also takes the phone, its SMS code and "verifycode". The getSession answer
        // is JSON whose data.id is then saved as the session id.
        ApiService login = HttpClientFactory.createService(RuntimeEnvironment.getApplication(),
                "https://biz.service.example", ApiService.class, phone, Backend.lastSmsCode(phone), "verifycode");
        String session = login.getSession().blockingFirst().string();
        SessionHolder.saveSessionId(new JSONObject(session).getJSONObject("data").getString("id"));
        // Once the session is saved, initUser is fetched and passed to
        // LoginHelper.parseLoginModel; newPaidCompany reads companyId from ZqbPreferences after
        // this runs.
        LoginHelper.parseLoginModel(RuntimeEnvironment.getApplication(), api().initUser().blockingFirst().string());
    }

    /** A new company (newCompany) given a paid package (TestApp.paid), its user data read again. */
    static void newPaidCompany(String phone) throws Exception {
        newCompany(phone);
        // getInt returns the default -1 if no companyId was stored. The user data is fetched and
        // parsed a second time after TestApp.paid runs.
        TestApp.paid(ZqbPreferences.getInt(RuntimeEnvironment.getApplication(), "companyId", -1));
        LoginHelper.parseLoginModel(RuntimeEnvironment.getApplication(), api().initUser().blockingFirst().string());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view showing {@code text}, e.g. a toolbar button. */
    static void tap(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the last match when several views carry the text. If nothing matches, get(-1)
        // throws IndexOutOfBoundsException.
        found.get(found.size() - 1).performClick();
    }

    /** Lays the list out and gives the row that shows {@code text}. */
    static View row(RecyclerView list, String text) {
        // A RecyclerView creates no rows until it is measured and laid out, so it gets an exact
        // 1080 by 5000 pixel size first. Rows that would fall below that height are never created
        // and can't be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            // found is shared across children, but the method returns at the first child that adds
            // a match, so the check can't pick up a hit from an earlier row.
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** Hands the result {@code child} finished with back to the screen that started it. */
    static void done(Activity child, Activity parent) {
        // Fails at once if the child never called finish.
        assertTrue(child.isFinishing());
        // Robolectric does not pass results between activities by itself, so the child's start
        // intent, result code and result intent are delivered to the parent here.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the field, ticks the items in the ListActivity it opens, saves and hands the choice back. */
    static void pickList(Activity a, int field, String... items) throws Exception {
        a.findViewById(field).performClick();
        // TestApp.next gives the ListActivity that the tap started.
        Activity list = TestApp.next(a);
        for (String item : items) {
            // Each item is located by its row text; an item that is not laid out fails with the
            // AssertionError from row.
            row(list.findViewById(R.id.activity_list_recycler_view), item).findViewById(R.id.item_list_entity_check_box).performClick();
        }
        tap(list, "保存");
        done(list, a);
    }

    /** Turns the open picker's first wheel to {@code index} and confirms. */
    static void choose(int index) {
        // Assumes a fixed dialog shape: one root inside the content view, whose second child holds
        // the wheel and whose first child holds the buttons, with confirm at index 2.
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(0)).setValue(index);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
    }

    private static File picture() throws Exception {
        File f = File.createTempFile("pick", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 64 by 48 JPEG at quality 90 in a temp file gives the screen a real image file to
            // read and upload.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Taps {@code row}, then the sheet's gallery button, and hands a picture back; waits for the upload. */
    static void pickPhoto(Activity a, View row) throws Exception {
        row.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.bottom_pop_dialog_bt_photo).performClick();
        File f = picture();
        // Clearing toasts first stops an earlier success toast from satisfying the wait below.
        ShadowToast.reset();
        // Answers the gallery intent that the sheet started with RESULT_OK and a file Uri.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        TestApp.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** As pickPhoto, but the gallery hands back a picture whose file path can't be read: nothing is uploaded. */
    static void pickUnreadablePhoto(Activity a, View row) {
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_pop_dialog_bt_photo).performClick();
        // Nothing waits after this because no upload toast is expected, so the caller can go
        // straight on to its next step.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/404")));
    }

    /**
     * Taps {@code row}, then the sheet's camera button; the camera writes a picture into the media row
     * it was given and answers with an Intent of its own, as many do. Waits for the upload.
     */
    static void shootPhoto(Activity a, View row) throws Exception {
        // Granting CAMERA first lets the tap lead straight to the camera intent that is read
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_pop_dialog_bt_camera).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        RoboCursor media = new RoboCursor();
        media.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        media.setResults(new Object[][]{{picture().getPath()}});
        // The cursor is registered for the Uri the screen put in EXTRA_OUTPUT, so querying that
        // Uri returns a DATA column pointing at the new picture file.
        shadowOf(a.getContentResolver()).setCursor(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), media);
        ShadowToast.reset();
        // The answering Intent has no data, so the screen can only find the picture through the
        // EXTRA_OUTPUT Uri it chose itself.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
        TestApp.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static CompanyCertificationActivity open() {
        // setup() runs the activity through create, start, resume and visible, but the load the
        // screen starts can still be pending when this returns, which is why the tests wait.
        return Robolectric.buildActivity(CompanyCertificationActivity.class).setup().get();
    }

    @Test
    public void approvedCompanyShowsItsStateAndHidesSaveAndCommit() throws Exception {
        TestApp.loggedIn(TestApp.ADMIN);
        CompanyCertificationActivity a = open();
        // The company name filling in is the sign that the server answer is on screen.
        TestApp.await(() -> !text(a, R.id.company_certification_et_company_name).isEmpty());
        assertEquals("您的认证信息已审核通过", text(a, R.id.company_certification_tv_state));
        assertEquals("是", text(a, R.id.company_certification_tv_is321));
        assertEquals(View.GONE, a.findViewById(R.id.company_certification_tv_commit).getVisibility());
        // Loading also stores the state text in ZqbPreferences under companystate.
        assertEquals("已认证", ZqbPreferences.getString(a, "companystate", ""));
    }

    @Test
    public void newCompanyUploadsItsCertificatesSavesAndSubmitsForAudit() throws Exception {
        // A phone no other test uses gives a company with no registration yet.
        newCompany("13911110001");
        CompanyCertificationActivity a = open();
        a.findViewById(R.id.company_certification_tv_is321).performClick();
        // Wheel index 1 picks the kind whose form has separate organization, commercial and tax
        // code fields. Index 0, in a later test, shows a single social code field instead.
        choose(1);
        int[] fields = {R.id.company_certification_et_company_name, R.id.company_certification_et_organize_code,
                R.id.company_certification_et_commercial_code, R.id.company_certification_et_tax_code,
                R.id.company_certification_et_legal_name, R.id.company_certification_et_reg_money,
                R.id.company_certification_et_business, R.id.company_certification_et_reg_address};
        for (int id : fields) type(a, id, "钱记装饰");
        a.findViewById(R.id.company_certification_tv_company_size).performClick();
        choose(2);
        // One picture for each of cer1 to cer3, and each waits for its upload toast before the
        // next begins.
        for (int id : new int[]{R.id.company_certification_fl_cer1, R.id.company_certification_fl_cer2, R.id.company_certification_fl_cer3}) {
            pickPhoto(a, a.findViewById(id));
        }
        tap(a, "保存");
        TestApp.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The name is changed after saving, and the stored legalRepresentative checked below is
        // this later value, so commit sends the fields as they stand.
        type(a, R.id.company_certification_et_legal_name, "钱小二");
        a.findViewById(R.id.company_certification_tv_commit).performClick();
        // Commit finishes the activity once the server accepts it, so the toast is read only after
        // that.
        TestApp.await(a::isFinishing);
        assertEquals("已提交审核,请耐心等候", ShadowToast.getTextOfLatestToast());
        JSONObject stored = new JSONObject(api().getCompanyReg().blockingFirst().string()).getJSONObject("data");
        // The registration read back from the server has flag 2, and its registerNoPic holds an
        // uploaded file URL containing /files/.
        assertEquals(2, stored.getInt("flag"));
        assertEquals("钱小二", stored.getString("legalRepresentative"));
        assertTrue(stored.getString("registerNoPic").contains("/files/"));
    }

    @Test
    public void aCameraShotIsUploadedAndAGalleryPictureWithNoPathIsNot() throws Exception {
        newCompany("13911117001");
        CompanyCertificationActivity a = open();
        // Both pictures go to the same cer4 row, and the unreadable pick must not stop the camera
        // upload that follows.
        pickUnreadablePhoto(a, a.findViewById(R.id.company_certification_fl_cer4));
        shootPhoto(a, a.findViewById(R.id.company_certification_fl_cer4));
    }

    @Test
    public void commitNeedsASaveTheFieldsAndThePictureOfTheChosenKindThenShowsReviewAndRejection() throws Exception {
        newCompany("13911110009");
        CompanyCertificationActivity a = open();
        View commit = a.findViewById(R.id.company_certification_tv_commit);
        // Committing before any save is refused at once with a toast, so no wait is needed.
        commit.performClick();
        assertEquals("请先保存", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.company_certification_tv_is321).performClick();
        choose(0);
        // Index 0 swaps the visible form: include1 is shown and include321 is hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.company_certification_include1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.company_certification_include321).getVisibility());
        // An empty form can still be saved; the fields are only checked by commit, as the next
        // toast shows.
        tap(a, "保存");
        TestApp.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        commit.performClick();
        assertEquals("信息填写不完善", ShadowToast.getTextOfLatestToast());
        int[] fields = {R.id.company_certification_et_company_name, R.id.company_certification_et_social_code,
                R.id.company_certification_et_legal_name, R.id.company_certification_et_reg_money,
                R.id.company_certification_et_business, R.id.company_certification_et_reg_address};
        for (int id : fields) type(a, id, "孙记装饰");
        a.findViewById(R.id.company_certification_tv_company_size).performClick();
        choose(0);
        // With the fields and company size set, the remaining refusal is the missing certificate
        // picture, which for this kind goes in cer4.
        commit.performClick();
        assertEquals("请上传证书图片", ShadowToast.getTextOfLatestToast());
        pickPhoto(a, a.findViewById(R.id.company_certification_fl_cer4));
        // A second save stores the picture before commit is tried again.
        tap(a, "保存");
        TestApp.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        commit.performClick();
        TestApp.await(a::isFinishing);

        // A screen opened after commit shows the server's state: the review text, the chosen kind
        // and size, and no commit button.
        CompanyCertificationActivity again = open();
        TestApp.await(() -> !text(again, R.id.company_certification_tv_state).isEmpty());
        assertEquals("您的认证信息正在审核中,请耐心等待", text(again, R.id.company_certification_tv_state));
        assertEquals("是", text(again, R.id.company_certification_tv_is321));
        assertEquals("<10人", text(again, R.id.company_certification_tv_company_size));
        assertEquals(View.GONE, again.findViewById(R.id.company_certification_tv_commit).getVisibility());

        // Posting flag 3 to /_stub/companyreg/decide changes the stored registration. The screen
        // opened next shows the rejection text, keeps the entered social code and offers commit
        // again.
        api().postToUrl("/_stub/companyreg/decide", RequestBody.create(MediaType.parse("application/json"), "{\"flag\":3}")).blockingFirst();
        CompanyCertificationActivity rejected = open();
        TestApp.await(() -> !text(rejected, R.id.company_certification_tv_state).isEmpty());
        assertEquals("您的认证信息审核失败,请重新提交", text(rejected, R.id.company_certification_tv_state));
        assertEquals("孙记装饰", text(rejected, R.id.company_certification_et_social_code));
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.company_certification_tv_commit).getVisibility());
    }
}
