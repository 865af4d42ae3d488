/*
 * Checks CenterDialogHelper's dialog lifecycle through its DialogListener. showDialog inflates the
 * layout and calls onShow, dismissDialog leads to onDismiss, and a second showDialog reuses the
 * same AlertDialog. The events list records the order of the callbacks.
 */
package com.teltedor.zqbang.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.brasavik.common.framework.App;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.common.callback.DialogListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CenterDialogHelperTest {

    @Test
    public void showsTheLayoutReusesTheDialogAndReportsTheDismiss() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        List<String> events = new ArrayList<>();
        List<AlertDialog> shown = new ArrayList<>();
        CenterDialogHelper helper = new CenterDialogHelper();
        helper.setCallback(new DialogListener() {
            @Override
            public void onShow(AlertDialog dialog) {
                // onShow must come after the layout is in the dialog's window, so its views can
                // already be found.
                assertNotNull(dialog.getWindow().findViewById(R.id.tv_detail_name));
                shown.add(dialog);
                events.add("show");
            }

            @Override
            public void onDismiss(AlertDialog dialog) {
                events.add("dismiss");
            }
        });
        helper.showDialog(activity, R.layout.soft_dialog_item);
        helper.dismissDialog();
        // Android delivers a dialog's dismiss listener through the main looper, so it is idled
        // before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.get(0).isShowing());
        helper.showDialog(activity, R.layout.soft_dialog_item);
        // The second show must pass the same dialog instance that the first show did.
        assertSame(shown.get(0), shown.get(1));
        // Exactly one dismiss must fall between the two shows.
        assertEquals("[show, dismiss, show]", events.toString());
    }
}
