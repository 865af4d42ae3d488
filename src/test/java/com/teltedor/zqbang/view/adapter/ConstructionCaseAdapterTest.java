package com.teltedor.zqbang.view.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brasavik.common.framework.App;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.branch.callback.ValueListener;
import com.teltedor.zqbang.branch.model.sub.ConstructionCaseListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ConstructionCaseAdapterTest {

    public static class Host extends AppCompatActivity implements ValueListener {
        int[] deleted;

        @Override
        public void onResult(int column, int value) {
            deleted = new int[]{column, value};
        }
    }

    private static ConstructionCaseListItem site(int id, String endTime) {
        ConstructionCaseListItem item = new ConstructionCaseListItem();
        item.setId(id);
        item.setBuildName("阳光花园");
        item.setDecorationHouseArea("120");
        item.setBuildEndTime(endTime);
        return item;
    }

    @Test
    public void showsFinishStateAndHandsAConfirmedDeleteToTheHost() {
        Host host = Robolectric.setupActivity(Host.class);
        ConstructionCaseAdapter adapter = new ConstructionCaseAdapter(
                Arrays.asList(site(7, "2000-01-01"), site(9, "2999-01-01")), host);
        RecyclerView.ViewHolder done = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(done, 0);
        RecyclerView.ViewHolder running = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(running, 1);
        assertEquals("已完工", ((TextView) done.itemView.findViewById(R.id.construction_case_item_tv_finish)).getText().toString());
        assertEquals("未完工", ((TextView) running.itemView.findViewById(R.id.construction_case_item_tv_finish)).getText().toString());
        assertEquals("120m²", ((TextView) running.itemView.findViewById(R.id.construction_case_item_tv_area)).getText().toString());

        running.itemView.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[]{1, 9}, host.deleted);
    }
}
