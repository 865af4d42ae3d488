// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.constant.SpinnerStyle), which Maven Central does not serve.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /**
     * Only Scale exists here; the library's enum also has other styles, such as Translate.
     */
    Scale
}
