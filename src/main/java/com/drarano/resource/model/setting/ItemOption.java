/*
 * The title is display text; hasCheck, inherited from ItemBase, is set straight from the
 * constructor.
 */
package com.drarano.resource.model.setting;

import com.drarano.resource.model.base.ItemBase;

/**
 * A selectable option row; item type 8.
 */
public class ItemOption extends ItemBase {
    public String title;

    public ItemOption(String title, boolean hasCheck) {
        this.title = title;
        this.hasCheck = hasCheck;
    }

    @Override
    public int getItemType() {
        return 8;
    }
}
