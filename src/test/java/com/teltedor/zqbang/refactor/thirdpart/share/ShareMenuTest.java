/*
 * Tests the share menu and what each target hands off to. On a screen, the toolbar's right icon
 * opens a popup whose buttons pick a target. WeChat answers are checked through the
 * WXEntryActivity started next, and the QQ answer through a broadcast. The last two tests add
 * SharePopup directly to a bare FragmentActivity and check that ShareProgressDialog closes by
 * itself when the host is gone or a step fails.
 */
package com.teltedor.zqbang.refactor.thirdpart.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.brasavik.common.http.HttpClientFactory;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.refactor.biz.article.ArticlePushActivity;
import com.teltedor.zqbang.refactor.biz.myactivity.MyActivityWebViewActivity;
import com.teltedor.zqbang.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareMenuTest {

    /**
     * Opens the popup and clicks one target. This relies on the menu being the latest PopupWindow
     * the application shadow recorded.
     */
    private static void choose(Activity screen, int target) {
        screen.findViewById(R.id.toolbar_iv_right).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(target).performClick();
    }

    /**
     * Searches from the newest broadcast backwards so the latest match wins, and returns null when
     * nothing matches. The await in the QQ test polls on that null.
     */
    private static Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }

    @Test
    public void weChatFriendAndMomentsGoThroughWeChatWhichAnswersCancelled() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyActivityWebViewActivity.class)
                .putExtra("id", "7").putExtra("title", "春季装修节").putExtra("desc", "签约即送全屋灯具");
        MyActivityWebViewActivity screen = Robolectric.buildActivity(MyActivityWebViewActivity.class, open).setup().get();
        // Both WeChat targets are run on the same screen, one after the other.
        for (int target : new int[]{R.id.share_weixin, R.id.share_pengyou}) {
            choose(screen, target);
            WXEntryActivity weChat = TestApp.next(screen);
            // The started WXEntryActivity must carry the share transaction tag and already be
            // finishing once it is built.
            assertEquals(WXEntryActivity.TRANSACTION_SHARE, weChat.getIntent().getStringExtra("_wxapi_baseresp_transaction"));
            assertTrue(weChat.isFinishing());
        }
    }

    @Test
    public void qqShareOfAnArticleGoesOutAfterTheCompanyProfileAndHearsTheCancel() throws Exception {
        TestApp.loggedIn(TestApp.ADMIN);
        ApiService api = HttpClientFactory.createService(RuntimeEnvironment.getApplication(), "http://x", ApiService.class);
        // Uses the id of the first "riji" record so the reader opens an article that exists.
        String id = new JSONObject(api.getTopicList(1, 1, "riji").blockingFirst().string())
                .getJSONObject("data").getJSONArray("records").getJSONObject(0).getString("id");
        ArticlePushActivity screen = Robolectric.buildActivity(ArticlePushActivity.class,
                new Intent().putExtra("title", "装修日记").putExtra("id", id)).setup().get();
        choose(screen, R.id.share_qq);
        // The share goes out asynchronously, so the test waits for the broadcast before reading
        // it.
        TestApp.await(() -> lastBroadcast("brasavik.qq.share") != null);
        // An empty "msg" extra is the expected answer for a cancelled QQ share.
        assertEquals("", lastBroadcast("brasavik.qq.share").getStringExtra("msg"));
    }

    /** Shows the share popup over a new screen. */
    private static SharePopup popupOn(ActivityController<FragmentActivity> host) {
        SharePopup popup = new SharePopup();
        // commitNow attaches the popup synchronously, so getView() is non-null when this returns.
        host.setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, popup).commitNow();
        return popup;
    }

    @Test
    public void aQqAnswerAfterThePopupsScreenIsGoneClosesTheProgress() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class);
        popupOn(host).getView().findViewById(R.id.share_qq).performClick();
        // The host is destroyed while the QQ share is pending. The progress screen must then close
        // without it.
        host.pause().stop().destroy();
        ShareProgressDialog progress = TestApp.next(host.get());
        // Advances the main looper's clock by one second so delayed work can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(progress.isFinishing());
    }

    @Test
    public void weiboOpensNothingAndAFailedWeChatThumbnailClosesTheProgress() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class);
        SharePopup popup = popupOn(host);
        popup.getView().findViewById(R.id.share_weibo).performClick();
        // Weibo starts no activity at all.
        assertNull(shadowOf(host.get()).getNextStartedActivity());
        popup.getView().findViewById(R.id.share_weixin).performClick();
        ShareProgressDialog progress = TestApp.next(host.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waits until the progress screen finishes after the WeChat thumbnail step fails.
        TestApp.await(progress::isFinishing);
    }
}
