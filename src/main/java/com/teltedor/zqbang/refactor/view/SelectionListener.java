/*
 * Callback that receives the type chosen in a selection popup.
 */
package com.teltedor.zqbang.refactor.view;

/**
 * 选择监听器
 */

public interface SelectionListener {
    void onSelect(String type);
}
