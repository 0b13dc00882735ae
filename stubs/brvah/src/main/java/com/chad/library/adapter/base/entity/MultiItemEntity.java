// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (com.chad.library.adapter.base.entity):
// an item that tells a multi-type list which view type it is. Written from this project's callers.
package com.chad.library.adapter.base.entity;

/**
 * A list item of one of several view types.
 */
public interface MultiItemEntity {

    int getItemType();
}
