package com.chad.library.adapter.base.entity;

/**
 * Part of the BaseRecyclerViewAdapterHelper stand-in: an item that names its view type.
 */
public interface MultiItemEntity {
    int getItemType();
}
