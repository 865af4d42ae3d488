// Stands in for SmartRefreshHeader 1.x (com.scwang.smartrefresh.header.MaterialHeader), which Maven Central does not serve:
// a spinning progress circle shown above the content while it refreshes.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends ProgressBar implements RefreshHeader {

    public MaterialHeader(Context context) {
        super(context);
        setIndeterminate(true);
    }

    /**
     * Only the first color is used, while the library's header cycles through all the given
     * colors.
     */
    public MaterialHeader setColorSchemeColors(int... colors) {
        if (colors.length > 0) {
            getIndeterminateDrawable().setColorFilter(colors[0], PorterDuff.Mode.SRC_IN);
        }
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
