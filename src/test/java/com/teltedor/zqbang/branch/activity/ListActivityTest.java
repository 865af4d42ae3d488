/*
 * Checks the price-range picker of ListActivity. Started with type PRICE and the current choice in
 * EXTRA_REQUEST, it shows nine options with that choice ticked and lets the user change the ticks.
 * On save it returns RESULT_OK with the ticked labels comma-joined in EXTRA_RESULT.
 */
package com.teltedor.zqbang.branch.activity;

import static com.teltedor.zqbang.branch.activity.CompanyCertificationActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.teltedor.zqbang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    @Test
    public void priceListOpensWithTheCurrentChoiceTickedAndReturnsTheNewOnes() {
        Intent start = new Intent().putExtra(ListActivity.EXTRA_TYPE, ListActivity.PRICE)
                .putExtra(ListActivity.EXTRA_REQUEST, new String[]{"3-5万"});
        ListActivity a = Robolectric.buildActivity(ListActivity.class, start).setup().get();
        RecyclerView list = a.findViewById(R.id.activity_list_recycler_view);
        // Nine options in the price list.
        assertEquals(9, list.getAdapter().getItemCount());
        CheckBox current = row(list, "3-5万").findViewById(R.id.item_list_entity_check_box);
        assertTrue(current.isChecked());
        // Unticking the current choice leaves only the two new ones in the result.
        current.performClick();
        row(list, "不限").findViewById(R.id.item_list_entity_check_box).performClick();
        row(list, "100万以上").findViewById(R.id.item_list_entity_check_box).performClick();
        tap(a, "保存");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The labels are joined by a comma with no space, and the unticked choice is gone.
        assertEquals("不限,100万以上", shadowOf(a).getResultIntent().getStringExtra(ListActivity.EXTRA_RESULT));
    }
}
