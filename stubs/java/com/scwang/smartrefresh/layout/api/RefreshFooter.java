// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshFooter), which Maven Central does not serve.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    View getView();

    /** Shows the "no more data" state (true) or the loading state (false). */
    boolean setNoMoreData(boolean noMoreData);
}
