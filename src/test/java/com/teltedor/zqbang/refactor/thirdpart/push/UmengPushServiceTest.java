/*
 * Tests the push service from a raw push through to what the user sees. Each test hands a JSON
 * push to onMessage, finds the resulting notification in the shadow NotificationManager by its
 * title, and then follows one of three paths: its tap intent, its delete intent, or the stored
 * message list and the article reader. Titles get a System.nanoTime() suffix so that a title
 * matches only the push this test sent. Article data comes from the backend's topic list, and the
 * tests that fetch it log in first.
 */
package com.teltedor.zqbang.refactor.thirdpart.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.brasavik.common.http.HttpClientFactory;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.branch.activity.MsgListActivity;
import com.teltedor.zqbang.db.PushMessageDao;
import com.teltedor.zqbang.db.PushMessageDbManager;
import com.teltedor.zqbang.home.activity.MainActivity;
import com.teltedor.zqbang.refactor.biz.article.ArticlePushActivity;
import com.teltedor.zqbang.start.StartActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UmengPushServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a TWEETS push of the article through the push service; gives the notification shown. */
    private Notification pushArticle(String title, JSONObject article) throws Exception {
        // The push has two parts: a body with title, ticker and text, and an extra with
        // messageType TWEETS and the article id as messageId. The exact same string is later
        // expected in the tap intent's "push" extra.
        String push = new JSONObject().put("body", new JSONObject().put("title", title).put("ticker", "装企邦").put("text", "快来看看"))
                .put("extra", new JSONObject().put("messageType", "TWEETS").put("messageId", article.getString("id"))).toString();
        UmengPushService service = Robolectric.setupService(UmengPushService.class);
        service.onMessage(service, new Intent().putExtra("body", push));

        // Scans every notification and keeps the last one whose title matches. If none matches,
        // shown stays null and the assertion below fails with a NullPointerException instead of an
        // assertion message.
        Notification shown = null;
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) shown = n;
        }
        assertEquals("快来看看", shown.extras.getString(Notification.EXTRA_TEXT));
        // The tap must route through StartActivity carrying the unchanged push, rather than
        // opening the article directly.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(push, tap.getStringExtra("push"));
        return shown;
    }

    private JSONObject firstArticle() throws Exception {
        // blockingFirst makes the call synchronous. The article is record 0 of the list fetched
        // with the arguments 1, 1 and "laoma".
        ApiService api = HttpClientFactory.createService(app, "http://x", ApiService.class);
        return new JSONObject(api.getTopicList(1, 1, "laoma").blockingFirst().string())
                .getJSONObject("data").getJSONArray("records").getJSONObject(0);
    }

    /** Waits until the reader shows the article's title and body (its "100%" widths taken as is, not as URL escapes). */
    private static void shows(ArticlePushActivity reader, JSONObject article) {
        TextView heading = reader.findViewById(R.id.tv_title);
        // The heading is compared with the title of the fetched record, not the notification
        // title. This proves the reader loaded the article itself.
        TestApp.await(() -> heading.getText().toString().equals(article.optString("title")));
        // Only the last loadDataWithBaseURL call is read, so the reader has to render the body
        // through that method.
        String body = shadowOf((WebView) reader.findViewById(R.id.webview_wv)).getLastLoadDataWithBaseURL().data;
        assertTrue(body, body.contains("第1篇的正文") && body.contains("width=\"100%\""));
    }

    @Test
    public void aPushedArticleIsNotifiedStoredAndReadFromTheMessageList() throws Exception {
        TestApp.loggedIn(TestApp.ADMIN);
        JSONObject article = firstArticle();
        String title = "新文章" + System.nanoTime();
        Notification shown = pushArticle(title, article);
        // Swiping the notification away must reach NotificationBroadcastReceiver.
        assertEquals(NotificationBroadcastReceiver.class.getName(),
                shadowOf(shown.deleteIntent).getSavedIntent().getComponent().getClassName());

        MsgListActivity messages = Robolectric.buildActivity(MsgListActivity.class).setup().get();
        // Position 0 is expected to hold this test's push, whose title is unique.
        TestApp.await(() -> messages.recyclerView.getChildCount() > 0);
        RecyclerView.ViewHolder first = messages.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals(title, ((TextView) first.itemView.findViewById(R.id.tv_title)).getText().toString());
        // Clicking the row must open ArticlePushActivity, which TestApp.next builds from what the
        // list screen started.
        first.itemView.performClick();
        shows(TestApp.next(messages), article);
    }

    @Test
    public void aTappedArticlePushOpensTheArticleOverTheMainScreen() throws Exception {
        TestApp.loggedIn(TestApp.ADMIN);
        JSONObject article = firstArticle();
        // Sending the tap intent records StartActivity on the application shadow. The next line
        // builds it from that recorded intent so it receives the push extra.
        pushArticle("推文" + System.nanoTime(), article).contentIntent.send();
        StartActivity start = Robolectric.buildActivity(StartActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ArticlePushActivity reader = TestApp.next(start);
        // StartActivity must start both the reader and MainActivity, which puts the article over
        // the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        shows(reader, article);
    }

    /** Delivers the push through the push service; gives the notification shown for its title. */
    private Notification deliver(String title, JSONObject push) throws Exception {
        UmengPushService service = Robolectric.setupService(UmengPushService.class);
        // The caller's JSON is changed in place: its body is replaced by one holding only the
        // title, so the extra comes from the caller alone.
        service.onMessage(service, new Intent().putExtra("body", push.put("body", new JSONObject().put("title", title)).toString()));
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
        }
        // Unlike pushArticle, a missing notification fails with its title in the message.
        throw new AssertionError("not shown: " + title);
    }

    @Test
    public void aPushWithoutExtrasIsStoredAndEachSwipeReportsItsOwnPush() throws Exception {
        String plain = "通知" + System.nanoTime(), tweet = "推文" + System.nanoTime();
        // An empty object means the push has no extra at all, yet it must still be notified and
        // stored.
        Notification first = deliver(plain, new JSONObject());
        Notification second = deliver(tweet, new JSONObject().put("extra", new JSONObject().put("messageType", "TWEETS")));
        // A count of exactly 1 shows the push without an extra was stored once, not zero or two
        // times.
        assertEquals(1, PushMessageDbManager.getInstance().getDaoSession().getPushMessageDao().queryBuilder()
                .where(PushMessageDao.Properties.Title.eq(plain)).count());
        // Each delete intent carries its own push in "message", so swiping one reports that push
        // and not the latest one.
        assertTrue(shadowOf(first.deleteIntent).getSavedIntent().getStringExtra("message").contains(plain));
        assertTrue(shadowOf(second.deleteIntent).getSavedIntent().getStringExtra("message").contains(tweet));
    }

    @Test
    public void aPushThatIsNotJsonIsDroppedAndAMissingArticleSaysSo() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(manager).getAllNotifications().size();
        UmengPushService service = Robolectric.setupService(UmengPushService.class);
        // A body that isn't JSON must leave the notification count unchanged, and onMessage must
        // not throw.
        service.onMessage(service, new Intent().putExtra("body", "not json"));
        assertEquals(before, shadowOf(manager).getAllNotifications().size());

        TestApp.loggedIn(TestApp.ADMIN);
        // Id 999999 is taken as absent on the backend. The reader must toast the failure and stay
        // open instead of finishing.
        ArticlePushActivity reader = Robolectric.buildActivity(ArticlePushActivity.class,
                new Intent().putExtra("title", "旧文章").putExtra("id", "999999")).setup().get();
        TestApp.await(() -> "文章获取失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reader.isFinishing());
    }
}
