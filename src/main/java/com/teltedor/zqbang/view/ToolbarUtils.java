/*
 * Helpers that dress a screen's toolbar. One turns the navigation icon into a back button that
 * acts through the toolbar's own menu, and the others add a text or image view pinned to the
 * toolbar's end. Each call adds a new menu item or view, so calling one twice on the same toolbar
 * stacks duplicates.
 */
package com.teltedor.zqbang.view;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.zqbang.R;

/**
 * Back button and right-hand buttons of the screens' toolbar.
 */
public class ToolbarUtils {

    /**
     * Shows the back arrow as the toolbar's navigation button; a tap on it runs the click listener
     * of the returned menu item.
     */
    public static MenuItem getMenuItem(Activity activity, Toolbar toolbar) {
        final Menu menu = toolbar.getMenu();
        // The item is hidden so it never appears in the overflow menu; it exists only so callers
        // have a home-id item to put a click listener on.
        MenuItem item = menu.add(Menu.NONE, android.R.id.home, Menu.NONE, "返回").setVisible(false);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationContentDescription("返回");
        toolbar.setNavigationOnClickListener(v -> menu.performIdentifierAction(android.R.id.home, 0));
        return item;
    }

    public static TextView setRightText(Toolbar toolbar, String text) {
        TextView textView = new TextView(toolbar.getContext());
        textView.setText(text);
        // The view is placed at the end and centred vertically through rightParams, whatever other
        // views the toolbar already holds.
        toolbar.addView(textView, rightParams());
        return textView;
    }

    public static ImageView setRightImage(Toolbar toolbar, int iconResId) {
        ImageView imageView = new ImageView(toolbar.getContext());
        imageView.setImageResource(iconResId);
        // The fixed id lets a screen find this image again with findViewById; two images added to
        // one toolbar would share that id.
        imageView.setId(R.id.toolbar_iv_right);
        toolbar.addView(imageView, rightParams());
        return imageView;
    }

    private static Toolbar.LayoutParams rightParams() {
        return new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
    }
}
