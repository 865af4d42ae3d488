/*
 * Robolectric tests for the function hub and the screens reached from it or from the home page:
 * activity management, invites, more functions, settings, the push-message list and the client
 * tabs. Each test logs in through TestApp, builds the screen and clicks views. It then checks the
 * next started activity, the latest toast, the clipboard through sharedLink, or view text. The
 * message test writes rows straight into the message database before opening the list, and the
 * client test marks the company as paid before logging in.
 */
package com.teltedor.zqbang.branch.activity;

import static com.teltedor.zqbang.branch.activity.DesignCaseActivityTest.sharedLink;
import static com.teltedor.zqbang.branch.activity.DesignCaseActivityTest.text;
import static com.teltedor.zqbang.branch.activity.PostCommodityActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.db.PushMessage;
import com.teltedor.zqbang.db.PushMessageDbManager;
import com.teltedor.zqbang.refactor.biz.myactivity.ActivityManageActivity;
import com.teltedor.zqbang.util.ZqbPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

/** The function hub and the screens it or the home page open: invites, settings, messages, more functions, my clients. */
@RunWith(RobolectricTestRunner.class)
public class FunctionExtendActivityTest {

    /**
     * Clicks the view and returns the class name of the activity it started;
     * getNextStartedActivity also takes that intent off the queue, so consecutive calls each see
     * their own click.
     */
    private static String opened(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theHubOpensActivitiesInvitesAndMoreFunctions() throws Exception {
        TestApp.loggedIn(TestApp.ADMIN);
        FunctionExtendActivity hub = Robolectric.buildActivity(FunctionExtendActivity.class).setup().get();
        assertEquals(ActivityManageActivity.class.getName(), opened(hub, R.id.tv_func_hdgl));
        assertEquals(InviteAwardActivity.class.getName(), opened(hub, R.id.tv_func_yqjl));
        hub.findViewById(R.id.tv_func_lfgl).performClick();
        // This entry starts nothing and only shows a toast.
        assertEquals("敬请期待...", ShadowToast.getTextOfLatestToast());
        hub.findViewById(R.id.tv_func_more).performClick();
        MoreFunctionActivity more = TestApp.next(hub);
        assertEquals("更多功能", text(more, R.id.toolbar_title));
    }

    private static InviteAwardActivity invites(String phone) throws Exception {
        TestApp.loggedIn(phone);
        InviteAwardActivity invite = Robolectric.buildActivity(InviteAwardActivity.class).setup().get();
        // The counter starts at "0", so any other value marks the invite data as loaded; this
        // helper therefore suits only users with at least one invite of their own.
        TestApp.await(() -> !"0".equals(text(invite, R.id.invite_award_tv_my_invite_ct)));
        return invite;
    }

    @Test
    public void adminSeesTheCompanyInviteTotalsAndSharesTheInviteCodeAsQrAndLink() throws Exception {
        InviteAwardActivity invite = invites(TestApp.ADMIN);
        // The company count and award come first, then the admin's own count and award, joined by
        // spaces in that order.
        assertEquals("3 150 2 100", text(invite, R.id.invite_award_tv_total_ct) + " " + text(invite, R.id.invite_award_tv_total_award)
                + " " + text(invite, R.id.invite_award_tv_my_invite_ct) + " " + text(invite, R.id.invite_award_tv_my_award));
        // The admin's invite code equals their login phone.
        assertEquals(TestApp.ADMIN, text(invite, R.id.invite_award_tv_my_invite_code));
        invite.findViewById(R.id.invite_award_tv_share_code).performClick();
        // The QR code opens as a dialog, read here as the latest dialog shown.
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertEquals("我的二维码", ((TextView) qr.findViewById(R.id.dialog_contact_tv_top_title)).getText().toString());
        invite.findViewById(R.id.invite_award_tv_share_link).performClick();
        assertEquals("http://partner.decorhub.example/m/#/inviteJoin?sharecode=" + TestApp.ADMIN, sharedLink());
    }

    @Test
    public void aDesignerSeesOnlyTheirOwnInvites() throws Exception {
        InviteAwardActivity invite = invites("13800000003");
        // For a designer the company totals block is hidden and only the personal figures are
        // filled.
        assertEquals(View.GONE, invite.findViewById(R.id.invite_award_ll_total).getVisibility());
        assertEquals("1 50", text(invite, R.id.invite_award_tv_my_invite_ct) + " " + text(invite, R.id.invite_award_tv_my_award));
    }

    @Test
    public void settingsOfferVersionMarketPhoneFeedbackRecommendCacheAndMyInfo() throws Exception {
        TestApp.loggedIn(TestApp.ADMIN);
        // setLength makes the cache file 3 × 1024 × 1024 = 3,145,728 bytes, and try-with-resources
        // closes it before the settings screen measures the cache.
        try (RandomAccessFile cached = new RandomAccessFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "c"), "rw")) {
            cached.setLength(3 * 1024 * 1024);
        }
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The expected text is built from the package manager, so it follows the build's
        // versionName.
        assertEquals("当前版本:" + settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName,
                text(settings, R.id.settings_tv_version));
        settings.findViewById(R.id.settings_tv_version).performClick();
        // Tapping the version opens the store page for this package.
        assertEquals("market://details?id=" + settings.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.settings_tv_kefu).performClick();
        assertEquals("tel:021-55550100", shadowOf(settings).getNextStartedActivity().getDataString());
        assertEquals(MQConversationActivity.class.getName(), opened(settings, R.id.settings_tv_fankui));
        assertEquals(PersonalProfileActivity.class.getName(), opened(settings, R.id.settings_tv_my_info));
        settings.findViewById(R.id.settings_tv_recommend).performClick();
        // Recommend opens a share menu, and sharedLink copies its link.
        assertEquals("http://m.vendor.example/download/", sharedLink());

        // 3,145,728 bytes / 1024 / 1024 = 3.00, shown with two decimals; after clearing, the same
        // view reads 0.00.
        assertEquals("当前缓存3.00MB", text(settings, R.id.clear_text));
        settings.findViewById(R.id.clear_ll).performClick();
        assertEquals("当前缓存0.00MB", text(settings, R.id.clear_text));
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
    }

    /** Stores a message as the push handler does. */
    private static void received(String user, String title) {
        PushMessage message = new PushMessage();
        message.setTitle(title);
        // Every stored message has the same audit type; only the user id and the title vary.
        message.setMessageType("BUILD_SITE_AUDIT");
        message.setBizUserId(user);
        // Inserts through the shared DAO session, so the list screen reads the same database.
        PushMessageDbManager.getInstance().getDaoSession().getPushMessageDao().insert(message);
    }

    private static String title(MsgListActivity list, int position) {
        return ((TextView) row(list.recyclerView, position, R.id.tv_title)).getText().toString();
    }

    @Test
    public void theUsersPushMessagesAreListedNewestFirstAndAPullShowsNewOnes() throws Exception {
        TestApp.loggedIn(TestApp.ADMIN);
        // The stored bizUserId, or -1 when it is absent, turned into the string form the messages
        // carry.
        String me = ZqbPreferences.getInt(RuntimeEnvironment.getApplication(), "bizUserId", -1) + "";
        received(me, "工地审核通过");
        // This message belongs to another user and must be left out, hence two rows, not three.
        received("999", "别人的消息");
        received(me, "新客户预约");
        MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class).setup().get();
        TestApp.await(() -> list.recyclerView.getAdapter().getItemCount() == 2);
        // Newest first: the last title inserted is row 0.
        assertEquals("新客户预约 工地审核通过", title(list, 0) + " " + title(list, 1));
        received(me, "案例审核通过");
        // Starts a pull-to-refresh; the message inserted after the first load must then appear on
        // top.
        list.refreshLayout.autoRefresh();
        TestApp.await(() -> list.recyclerView.getAdapter().getItemCount() == 3);
        assertEquals("案例审核通过", title(list, 0));
    }

    /**
     * Depth-first search that is true if this view or any descendant is a TextView with exactly
     * this text. The loop condition rechecks instanceof, so a plain view skips the loop. found
     * uses |=, so every child is still visited after a match.
     */
    private static boolean shows(View view, String text) {
        boolean found = view instanceof TextView && ((TextView) view).getText().toString().equals(text);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found |= shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    @Test
    public void theClientScreenHostsTheClientTabs() throws Exception {
        TestApp.paid(1);
        TestApp.loggedIn(TestApp.ADMIN);
        ClientActivity clients = Robolectric.buildActivity(ClientActivity.class).setup().get();
        assertEquals("我的客户", text(clients, R.id.toolbar_title));
        TabLayout tabs = clients.findViewById(R.id.home_client_tablayout);
        assertEquals("未联系客户 已联系客户", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        // The client list lives inside a fragment container, so the test searches the whole
        // subtree for the client's name rather than a fixed row.
        TestApp.await(() -> shows(clients.findViewById(R.id.client_fm_container), "郑女士"));
    }
}
