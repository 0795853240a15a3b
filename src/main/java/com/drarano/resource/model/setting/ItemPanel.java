/*
 * Only the title is set by the constructor; the four icon flags start false and are set directly
 * on the public fields.
 */
package com.drarano.resource.model.setting;

import com.drarano.resource.model.base.ItemBase;

/**
 * A titled panel with add and delete icons; item type 15.
 */
public class ItemPanel extends ItemBase {
    public String title;
    public boolean isAddIconHide;
    public boolean isDeleteIconHide;
    public boolean addIconSelected;
    public boolean deleteIconSelected;

    public ItemPanel(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return 15;
    }
}
