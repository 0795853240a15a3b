/*
 * Marker item with no data; it only reports the ADD type.
 */
package com.drarano.resource.model.config;

import com.drarano.resource.model.base.Item;

public class ItemAdd implements Item {
    @Override
    public int getItemType() {
        return ADD;
    }

    public ItemAdd() {
    }
}
