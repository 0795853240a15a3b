/*
 * The no-argument constructor leaves message null; the other one sets a text for the row to show.
 */
package com.drarano.resource.model.setting;

import com.drarano.resource.model.base.ItemBase;

/**
 * A blank or message-only row; item type 10.
 */
public class ItemEmpty extends ItemBase {
    public String message;

    public ItemEmpty() {
    }

    public ItemEmpty(String message) {
        this.message = message;
    }

    @Override
    public int getItemType() {
        return 10;
    }
}
