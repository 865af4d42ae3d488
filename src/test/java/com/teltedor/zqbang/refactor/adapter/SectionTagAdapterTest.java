/*
 * Robolectric test that binds one recycled row of each section-tag adapter to two sections with
 * different ticks, then checks that neither section's checked flag is overwritten.
 */
package com.teltedor.zqbang.refactor.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.brasavik.common.framework.App;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.branch.request.sub.Sections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SectionTagAdapterTest {

    private static Sections section(String name, boolean check) {
        Sections section = new Sections();
        section.setName(name);
        section.setCheck(check);
        return section;
    }

    /** A row recycled for a section with another tick leaves the first section's tick alone. */
    @Test
    public void recycledRowKeepsEachSectionsTick() {
        // The same check runs against both adapters, so they must behave alike on recycling.
        for (BaseQuickAdapter<Sections, BaseViewHolder> adapter : Arrays.<BaseQuickAdapter<Sections, BaseViewHolder>>asList(
                new SectionTagAdapter(), new SectionTagAdapterAlt())) {
            Sections tiled = section("贴砖", true);
            Sections painted = section("刷漆", false);
            adapter.setNewData(Arrays.asList(tiled, painted));
            // The holder is created once under a plain FrameLayout with view type 0, then bound
            // twice below.
            BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adapter.onBindViewHolder(row, 0);
            // Rebinding the same holder to position 1 mimics recycling: the box must show the
            // second section's unchecked state, while each model keeps its own value.
            adapter.onBindViewHolder(row, 1);
            assertFalse(((CheckBox) row.getView(R.id.cb_tag)).isChecked());
            assertTrue(tiled.isCheck());
            assertFalse(painted.isCheck());
        }
    }
}
