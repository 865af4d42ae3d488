/*
 * Checks under Robolectric that ConstructionCaseAdapter labels a site row as finished or
 * unfinished by its build end time. One holder is created inside a Host activity and bound twice,
 * first to a site that ended in 2000 and then to one ending in 2999. The same status TextView is
 * read after each bind.
 */
package com.teltedor.zqbang.view.adapter;

import static org.junit.Assert.assertEquals;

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

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ConstructionCaseAdapterTest {

    /**
     * Serves as the adapter's context and also implements ValueListener with an empty onResult, so
     * anything the adapter reports through it is dropped.
     */
    public static class Host extends AppCompatActivity implements ValueListener {
        @Override
        public void onResult(int column, int value) {
        }
    }

    /**
     * Sets only the end time on the item, so the finished label can depend on nothing else.
     */
    private static ConstructionCaseListItem site(String endTime) {
        ConstructionCaseListItem item = new ConstructionCaseListItem();
        item.setBuildEndTime(endTime);
        return item;
    }

    @Test
    public void aSiteIsFinishedOnlyAfterItsEndDate() {
        Host host = Robolectric.setupActivity(Host.class);
        ConstructionCaseAdapter adapter = new ConstructionCaseAdapter(Arrays.asList(site("2000-01-01"), site("2999-01-01")), host);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        // The TextView is looked up once, before any bind. Both assertions read this same view, so
        // they show that binding a recycled row overwrites the earlier label.
        TextView state = row.itemView.findViewById(R.id.construction_case_item_tv_finish);
        adapter.onBindViewHolder(row, 0);
        // 2000-01-01 lies in the past, which gives the finished label; 2999-01-01 lies in the
        // future, which gives the other label on the same row.
        assertEquals("已完工", state.getText().toString());
        adapter.onBindViewHolder(row, 1);
        assertEquals("未完工", state.getText().toString());
    }
}
