/*
 * Base type whose getItemType returns 0 unless a subclass overrides it.
 */
package com.teltedor.zqbang.refactor.entity;

public class DataStatBeanWrapper {
    public int getItemType() {
        return 0;
    }
}
