// Stands in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.MultiItemEntity), which Maven
// Central does not serve.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
