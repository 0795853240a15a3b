package com.drarano.dlinknetworkassistant.base.contract;

/**
 * Receives row changes from ItemManager. Every id or position is an index into its current row
 * list.
 */
public interface ItemChangeListener {
    void onItemChecked(int id);

    void onItemMoved(int fromPosition, int toPosition);

    boolean isEditing();

    void onItemExpanded(int id);

    void onItemRangeChanged(int startPosition, int itemCount);

    void onItemRemoved(int id);

}
