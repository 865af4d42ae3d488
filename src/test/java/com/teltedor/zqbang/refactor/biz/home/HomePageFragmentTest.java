/*
 * Robolectric tests of the home page fragment in the main activity, whose header and feature
 * entries depend on the account's company, role and package. open sets up a seed account, builds
 * MainActivity and waits for the company name; home returns the fragment's root view. tap clicks
 * an entry and returns the class of the activity it started, or null, and pickCompany switches
 * company through the chooser dialog. Backend and TestApp calls that set the package come before
 * open, so the header loads with them.
 */
package com.teltedor.zqbang.refactor.biz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasavik.common.http.HttpClientFactory;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.branch.activity.*;
import com.teltedor.zqbang.common.ui.CompanyWebViewActivity;
import com.teltedor.zqbang.common.ui.WebViewActivity;
import com.teltedor.zqbang.home.activity.MainActivity;
import com.teltedor.zqbang.home.ui.ChooseCompanyDialog;
import com.teltedor.zqbang.refactor.biz.article.ArticleActivity;
import com.teltedor.zqbang.refactor.biz.clouddesign.MyDesignListActivity;
import com.teltedor.zqbang.refactor.biz.myactivity.ActivityManageActivity;
import com.teltedor.zqbang.start.StartActivity;
import com.teltedor.zqbang.util.ZqbPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {
    /**
     * Rebuilt by each open, so a test can call open twice to see a changed backend state.
     */
    private MainActivity main;

    /** The main screen of a seed account, once its home header has its company. */
    private View open(String phone) throws Exception {
        TestApp.loggedIn(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The company name arriving marks the header as loaded; text reads it from the home
        // fragment's view.
        TestApp.await(() -> text(R.id.tv_company).length() > 0);
        return main.findViewById(R.id.tv_company);
    }

    private String text(int id) {
        return ((TextView) home().findViewById(id)).getText().toString();
    }

    private View home() {
        // Takes the first HomePageFragment in the manager; get() throws if none is attached.
        return ((HomePageFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomePageFragment).findFirst().get()).rootView;
    }

    private String tap(int id) {
        home().findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap sees only the start it
        // caused, and null means nothing was started.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private void pickCompany(String name) {
        home().findViewById(R.id.tv_company).performClick();
        // The chooser is a dialog fragment tagged chooseCompany that appears after the click,
        // hence the wait.
        TestApp.await(() -> main.getSupportFragmentManager().findFragmentByTag("chooseCompany") != null);
        ChooseCompanyDialog chooser = (ChooseCompanyDialog) main.getSupportFragmentManager().findFragmentByTag("chooseCompany");
        ViewGroup rows = chooser.getDialog().findViewById(R.id.ll_company_container);
        // The admin seed account belongs to exactly two companies.
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Clicks every row whose text equals the name; the final wait fails if none matched.
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(name)) rows.getChildAt(i).performClick();
        }
        TestApp.await(() -> text(R.id.tv_company).equals(name));
    }

    @Test
    public void headerShowsTheUsersCardAndCompany() throws Exception {
        // paid(1) runs before open, so the header loads with a paid package for company 1.
        TestApp.paid(1);
        open(TestApp.ADMIN);
        assertEquals("示例装饰工程有限公司", text(R.id.tv_company));
        assertEquals("张总", text(R.id.tv_name));
        assertEquals("超级管理员", text(R.id.tv_role));
        assertEquals("已认证", text(R.id.tv_company_state));
        assertEquals("旗舰版", text(R.id.tv_package_name));
        assertEquals("2030-12-31到期", text(R.id.tv_expire));
    }

    @Test
    public void switchingCompanyReloadsTheHomeForTheOtherCompany() throws Exception {
        TestApp.paid(1);
        open(TestApp.ADMIN);
        // The commodity entry is inert for the first company and becomes clickable once the second
        // company, stored as companyId 2 in preferences, is chosen.
        assertFalse(home().findViewById(R.id.tv_commodity).isClickable());
        pickCompany("示例建材商行");
        TestApp.await(() -> text(R.id.tv_package_name).equals("免费版"));
        assertEquals(2, ZqbPreferences.getInt(main, "companyId", -1));
        assertTrue(home().findViewById(R.id.tv_commodity).isClickable());
        pickCompany("示例装饰工程有限公司");
        // Switching back restores the first company's package name.
        assertEquals("旗舰版", text(R.id.tv_package_name));
    }

    @Test
    public void renewOpensTheContactDialogWithTheQrCode() throws Exception {
        open(TestApp.ADMIN);
        home().findViewById(R.id.tv_renew).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView qr = dialog.findViewById(R.id.dialog_contact_iv_qrcode);
        // Only the presence of the QR drawable is checked, and the test waits for it to be set.
        TestApp.await(() -> qr.getDrawable() != null);
    }

    @Test
    public void featureEntriesOpenTheirScreens() throws Exception {
        open(TestApp.ADMIN);
        assertEquals(MsgListActivity.class.getName(), tap(R.id.img_news));
        assertEquals(SettingsActivity.class.getName(), tap(R.id.img_setting));
        assertEquals(CompanyProfileActivity.class.getName(), tap(R.id.tv_data));
        assertEquals(ActivityManageActivity.class.getName(), tap(R.id.tv_activity));
        assertEquals(ArticleActivity.class.getName(), tap(R.id.tv_article));
        assertEquals(MyDesignListActivity.class.getName(), tap(R.id.tv_my_cloud));
        assertEquals(InviteAwardActivity.class.getName(), tap(R.id.tv_my_invitation));
        assertEquals(CompanyCertificationActivity.class.getName(), tap(R.id.tv_company_state));
        assertEquals(WebViewActivity.class.getName(), tap(R.id.ll_guide));
        home().findViewById(R.id.home_tv_net).performClick();
        Intent site = shadowOf(main).getNextStartedActivity();
        assertEquals(CompanyWebViewActivity.class.getName(), site.getComponent().getClassName());
        // The company site opens in the company web view with a URL for company 1.
        assertEquals("http://biz.example/bcard/#/home?cId=1", site.getStringExtra("url"));
    }

    @Test
    public void myCardOpensTheDesignersCard() throws Exception {
        open("13800000003");
        home().findViewById(R.id.home_tv_card).performClick();
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), card.getComponent().getClassName());
        // The card URL embeds the bizUserId from preferences, read back here, followed by hf=0.
        assertEquals("http://biz.example/bcard/#/designerDetail?cId=1&id=" + ZqbPreferences.getInt(main, "bizUserId", -1)
                + "&hf=0", card.getStringExtra("url"));
    }

    @Test
    public void expiredPackageRefusesTeamAndSitesAndOffersTheHotlineUntilAPackageIsSet() throws Exception {
        // Company 1 gets an expired free package before the home loads.
        Backend.setPackage(1, "免费版", "2021-03-31");
        open(TestApp.ADMIN);
        // Each of these entries starts no activity and shows the renew dialog instead; its
        // negative button closes it before the next entry.
        for (int id : new int[]{R.id.tv_team, R.id.tv_site}) {
            assertNull(tap(id));
            TestApp.await(() -> true);
            AlertDialog renew = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("你的套餐已过期，是否拨打客服电话021-00000000进行续费？",
                    ((TextView) renew.findViewById(android.R.id.message)).getText().toString());
            renew.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            TestApp.await(() -> true);
        }
        home().findViewById(R.id.tv_team).performClick();
        TestApp.await(() -> true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await(() -> true);
        // The positive button asks for CALL_PHONE before dialling.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Discards any intent already queued, so the one read after the grant is the dial.
        shadowOf(main).getNextStartedActivity();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The result is delivered by hand with the last request's code, as the system would after
        // the user allows it.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-00000000", dial.getDataString());

        // A paid package and a fresh main screen lift the block on both entries.
        TestApp.paid(1);
        open(TestApp.ADMIN);
        assertEquals(MyTeamActivity.class.getName(), tap(R.id.tv_team));
        assertEquals(ConstructionCaseActivity.class.getName(), tap(R.id.tv_site));
    }

    @Test
    public void aStartAfterALoginCutOffBeforeTheUsersDetailsOpensTheHome() throws Exception {
        // The login keeps the token and account before it asks for the user: no company type yet.
        Backend.start();
        // Clearing the shared static token means the session request below is made without one.
        HttpClientFactory.accessToken = "";
        // The session is fetched for the admin phone and password, and blockingFirst waits for it,
        // so the app starts with that stored login.
        HttpClientFactory.createService(RuntimeEnvironment.getApplication(), "https://biz.service.example", ApiService.class,
                TestApp.ADMIN, TestApp.PASSWORD, "").getSession().blockingFirst();
        // TestApp.next returns the MainActivity that StartActivity opens.
        main = TestApp.next(Robolectric.buildActivity(StartActivity.class).setup().get());
        assertFalse(home().findViewById(R.id.tv_commodity).isClickable());
    }

    @Test
    public void entriesFollowCompanyTypeRoleAndCompanyCount() throws Exception {
        // This account's company enables the commodity entry, the account is not a designer, and
        // it belongs to one company.
        open("13800000002");
        assertEquals(CommodityManagementActivity.class.getName(), tap(R.id.tv_commodity));
        assertNull(tap(R.id.home_tv_card));
        assertEquals("您不是设计师", ShadowToast.getTextOfLatestToast());
        home().findViewById(R.id.tv_company).performClick();
        // With one company, tapping the name ends in the no-company-to-switch toast.
        TestApp.await(() -> "暂无可以切换的公司".equals(ShadowToast.getTextOfLatestToast()));
        // tv_my_liangfang opens nothing and only shows a coming-soon toast.
        assertNull(tap(R.id.tv_my_liangfang));
        assertEquals("敬请期待...", ShadowToast.getTextOfLatestToast());
    }
}
