/*
 * Holds one toggle row: an int title, whether the user may change it, and its state.
 */
package com.drarano.resource.model.config;

import com.drarano.resource.model.base.ItemBase;

public class ItemSwitch extends ItemBase {
    public int title;
    public boolean isChangeable;

    public boolean isOnVisible = true;

    @Override
    public int getItemType() {
        return SWITCH;
    }

    public ItemSwitch(int title, boolean isChangeable, boolean switchState) {
        this.title = title;
        this.isChangeable = isChangeable;
        // The switch state is kept in the inherited selected field.
        this.selected = switchState;
    }
}
