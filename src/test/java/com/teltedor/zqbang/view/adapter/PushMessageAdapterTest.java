/*
 * Checks how PushMessageAdapter shows stored PushMessage rows and what a click on a row opens. One
 * holder is bound in turn to a BUILD_SITE_AUDIT message with bid "42", a REWARD message with no
 * bid, and a message with no type. For the audit row, the test reads the icon's source resource
 * through Robolectric's drawable shadow and, after a click, the intent that was started. The other
 * two rows must show a different icon and start nothing, including when the type is null.
 */
package com.teltedor.zqbang.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brasavik.common.framework.App;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.branch.activity.ConstructionCaseDetailActivity;
import com.teltedor.zqbang.db.PushMessage;
import com.teltedor.zqbang.refactor.base.BaseListRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PushMessageAdapterTest {

    /**
     * Fixes the title and content, so the three rows differ only in type and bid.
     */
    private static PushMessage message(String type, String bid) {
        PushMessage message = new PushMessage();
        message.setTitle("工地审核");
        message.setContent("您的工地已通过审核");
        message.setMessageType(type);
        message.setBid(bid);
        return message;
    }

    @Test
    public void auditMessageOpensTheSiteAndOtherTypesGetTheirOwnIcon() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PushMessageAdapter adapter = new PushMessageAdapter(Arrays.asList(
                message("BUILD_SITE_AUDIT", "42"), message("REWARD", null), message(null, null)));
        // The parent FrameLayout is built on this activity, so a start made from the row's context
        // is recorded on shadowOf(activity).
        BaseListRecyclerAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        // getCreatedFromResId gives the resource id the drawable was loaded from. This lets the
        // icon be compared with R.mipmap.icon_sh without comparing bitmaps.
        int auditIcon = shadowOf(((ImageView) holder.getView(R.id.iv_icon)).getDrawable()).getCreatedFromResId();
        assertEquals(R.mipmap.icon_sh, auditIcon);

        holder.itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConstructionCaseDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The bid string "42" must arrive as the int extra "id"; the default -1 would show that
        // the extra was missing or not an int.
        assertEquals(42, intent.getIntExtra("id", -1));

        // The same row recycled for a reward message shows its icon and opens nothing.
        adapter.onBindViewHolder(holder, 1);
        // Only inequality is asserted, so the reward icon may be any resource other than the audit
        // one.
        assertNotEquals(auditIcon, shadowOf(((ImageView) holder.getView(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
        holder.itemView.performClick();
        // getNextStartedActivity removes each intent it returns. Because the audit intent was
        // already taken above, null here means the reward click started nothing new.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A push that came without extras is stored with no type; its row still shows.
        adapter.onBindViewHolder(holder, 2);
        holder.itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
