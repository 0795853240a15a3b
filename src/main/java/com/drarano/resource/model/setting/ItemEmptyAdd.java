/*
 * Carries no data of its own; only its item type sets it apart from other rows.
 */
package com.drarano.resource.model.setting;

import com.drarano.resource.model.base.ItemBase;

/**
 * The "add" placeholder of an empty community list; item type 16.
 */
public class ItemEmptyAdd extends ItemBase {
    @Override
    public int getItemType() {
        return 16;
    }
}
