package com.teltedor.zqbang.util;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

public class BottomNavigationViewHelper {

    /**
     * Keeps every item's label shown and the items fixed in place, whatever the item count.
     */
    public static void disableShiftMode(BottomNavigationView view) {
        // Labels on every item, even with more than three items, where by default only the
        // selected one shows its label.
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
