package com.teltedor.zqbang.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brasavik.common.framework.App;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.branch.request.sub.BuildStageList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ConstructionStagePlanAdapterTest {

    private static BuildStageList stage(String name) {
        BuildStageList stage = new BuildStageList();
        stage.setName(name);
        return stage;
    }

    @Test
    public void dragReordersStagesAndDeleteReportsTheMovedRow() {
        List<BuildStageList> stages = new ArrayList<>();
        for (String name : new String[]{"开工", "水电", "泥木", "油漆"}) {
            stages.add(stage(name));
        }
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        ConstructionStagePlanAdapter adapter = new ConstructionStagePlanAdapter(stages);
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        shadowOf(Looper.getMainLooper()).idle();

        // Dragging the first stage onto the third shifts the ones in between up by one.
        new ItemDragCallback().onMove(recyclerView, recyclerView.findViewHolderForAdapterPosition(0),
                recyclerView.findViewHolderForAdapterPosition(2));
        assertEquals("水电", stages.get(0).getName());
        assertEquals("泥木", stages.get(1).getName());
        assertEquals("开工", stages.get(2).getName());

        adapter.toggleDeleteMode();
        shadowOf(Looper.getMainLooper()).idle();
        View row = recyclerView.findViewHolderForAdapterPosition(2).itemView;
        View delete = row.findViewById(R.id.item_stage_plan_tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        BuildStageList[] deleted = new BuildStageList[1];
        adapter.setDeleteListener((view, position, data) -> deleted[0] = data);
        delete.performClick();
        assertSame(stages.get(2), deleted[0]);
    }
}
