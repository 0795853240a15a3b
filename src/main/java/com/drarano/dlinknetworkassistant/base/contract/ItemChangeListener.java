/*
 * Receives position-based row changes from ItemManager; isEditing lets the receiver suppress their
 * display.
 */
package com.drarano.dlinknetworkassistant.base.contract;

public interface ItemChangeListener {
    void onItemInserted(int position);

    void onItemRangeRemoved(int positionStart, int itemCount);

    boolean isEditing();

    void onItemChanged(int position);

    void onItemRangeInserted(int startPosition, int itemCount);

    void onItemRemoved(int id);

}
