/*
 * Tests the display modes of ListEntityAdapter under Robolectric. Built from the list alone, the
 * adapter shows a checkbox and a click on it is stored in the matching ListEntity. Built with mode
 * 2, it hides the box and colours the title of a checked item #3B77E3; mode 0 hides the box too.
 * Each test binds one holder and then rebinds it to another position, to show that state set for
 * one item does not carry over to the next item shown in that row.
 */
package com.teltedor.zqbang.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.brasavik.common.framework.App;
import com.teltedor.zqbang.entity.ListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ListEntityAdapterTest {

    /**
     * Creates a new holder on every call, parented to a FrameLayout on the application context,
     * and binds it at the given position. The cast requires onCreateViewHolder to return
     * ListEntityAdapter.ViewHolder; any other type throws ClassCastException here.
     */
    private ListEntityAdapter.ViewHolder bind(ListEntityAdapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return (ListEntityAdapter.ViewHolder) holder;
    }

    @Test
    public void checkboxModeWritesTheTickBackToTheItem() {
        List<ListEntity> items = Arrays.asList(new ListEntity("简约", false), new ListEntity("现代", false));
        ListEntityAdapter adapter = new ListEntityAdapter(items);
        ListEntityAdapter.ViewHolder row = bind(adapter, 0);
        assertEquals(View.VISIBLE, row.checkBox.getVisibility());
        // The click turns the box from unchecked to checked; the next assertion shows the adapter
        // wrote that tick into item 0.
        row.checkBox.performClick();
        assertTrue(items.get(0).isCheck());
        // The recycled row shows the second item; the first item keeps its tick.
        adapter.onBindViewHolder(row, 1);
        // Rebinding set the box to item 1's unchecked state without changing either item, so the
        // bind did not push the box's new value into any ListEntity.
        assertFalse(row.checkBox.isChecked());
        assertTrue(items.get(0).isCheck());
        assertFalse(items.get(1).isCheck());
    }

    @Test
    public void highlightModeHidesTheBoxAndColoursTheCheckedItem() {
        List<ListEntity> items = Arrays.asList(new ListEntity("北京", true), new ListEntity("上海", false));
        // The second argument 2 selects the mode that hides the box and highlights checked titles.
        ListEntityAdapter adapter = new ListEntityAdapter(items, 2);
        ListEntityAdapter.ViewHolder checked = bind(adapter, 0);
        assertEquals(View.GONE, checked.checkBox.getVisibility());
        assertEquals(Color.parseColor("#3B77E3"), checked.titleTv.getCurrentTextColor());
        assertEquals("北京", checked.titleTv.getText().toString());
        // The row recycled for an unchecked item loses the highlight.
        adapter.onBindViewHolder(checked, 1);
        // Only inequality is checked, because the test does not pin the default text colour.
        assertFalse(Color.parseColor("#3B77E3") == checked.titleTv.getCurrentTextColor());
        assertEquals(View.GONE, bind(new ListEntityAdapter(items, 0), 0).checkBox.getVisibility());
    }
}
