/*
 * Checks how WebViewActivity's start methods set up the page. startWithType with type 1 gives a
 * titled page with one share icon in the toolbar and a back button that closes it, while plain
 * start gives no share icon. Each test starts the page from a bare host activity. open() then
 * builds WebViewActivity from the intent the host recorded, so open must come after a start call.
 */
package com.teltedor.zqbang.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasavik.common.framework.App;
import com.teltedor.zqbang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class WebViewActivityTest {

    private static final String CARD = "http://biz.decorsite.example/bcard/#/designerDetail?cId=7&id=3&hf=0";

    /**
     * A bare host whose shadow records the intent a start method launches.
     */
    private final Activity home = Robolectric.setupActivity(Activity.class);

    private WebViewActivity open() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * Counts toolbar children that are plain ImageViews showing the share icon resource.
     * ImageButton is left out because the toolbar's navigation button is one.
     */
    private static int shareButtons(Toolbar toolbar) {
        int count = 0;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageView && !(child instanceof ImageButton) && shadowOf(((ImageView) child)
                    .getDrawable()).getCreatedFromResId() == R.mipmap.icon_share_white) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void cardPageOpensTitledWithItsUrlAndCanBeShared() {
        WebViewActivity.startWithType(home, "我的名片", CARD, 1);
        WebViewActivity page = open();

        assertEquals("我的名片", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        // Robolectric's WebView shadow records the last URL passed to loadUrl, which must be the
        // card URL unchanged.
        assertEquals(CARD, shadowOf((WebView) page.findViewById(R.id.webview_wv)).getLastLoadedUrl());
        Toolbar toolbar = page.findViewById(R.id.toolBar);
        assertEquals(1, shareButtons(toolbar));

        // The navigation button is the toolbar's ImageButton, and tapping it must close the page.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(page.isFinishing());
    }

    @Test
    public void plainPageHasNoShareButton() {
        WebViewActivity.start(home, "公司主页", "http://biz.decorsite.example/bcard/#/home?cId=7");
        assertEquals(0, shareButtons(open().findViewById(R.id.toolBar)));
    }
}
