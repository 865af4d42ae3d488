/*
 * Runs one WeChat session share under Robolectric. createTarget supplies a ShareAction, which gets
 * a listener that records every callback and then shares a link with the logo picture. The
 * ShareProgressDialog activity is then set up and the main looper advanced one second. After that,
 * TestApp.next gives the WXEntryActivity that follows the dialog. The test expects the share to
 * end in exactly one cancel callback, with both activities finishing.
 */
package com.teltedor.zqbang.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.refactor.thirdpart.share.ShareAction;
import com.teltedor.zqbang.refactor.thirdpart.share.ShareContent;
import com.teltedor.zqbang.refactor.thirdpart.share.ShareEventListener;
import com.teltedor.zqbang.refactor.thirdpart.share.ShareProgressDialog;
import com.teltedor.zqbang.refactor.thirdpart.share.WeChatShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void aWeChatShareAnsweredAsCancelledReachesTheSharesCallback() throws Exception {
        // Each callback appends its word, so the final text "cancel " proves exactly one cancel,
        // with no error and no complete.
        StringBuilder answers = new StringBuilder();
        ShareAction share = ShareProgressDialog.createTarget(WeChatShare.TYPE_WECHAT_SESSION);
        share.setListener(new ShareEventListener() {
            public void onError(String msg) { answers.append("error "); }
            public void onCancel() { answers.append("cancel "); }
            public void onComplete() { answers.append("complete "); }
        });
        ShareContent content = new ShareContent();
        content.setTargetUrl("http://m.vendor.example/download/");
        content.setImageResId(R.mipmap.ic_logo);
        share.share(content);
        ShareProgressDialog progress = Robolectric.buildActivity(ShareProgressDialog.class).setup().get();
        // Runs the main-looper tasks that fall due within the next second, including any posted
        // with a delay, before the next activity is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WXEntryActivity entry = TestApp.next(progress);
        assertEquals("cancel ", answers.toString());
        // Both the WeChat entry activity and the progress dialog must have called finish once the
        // answer was delivered.
        assertTrue(entry.isFinishing());
        assertTrue(progress.isFinishing());
    }
}
