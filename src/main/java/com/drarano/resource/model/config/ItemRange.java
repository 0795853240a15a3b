/*
 * Holds an IP range as two address strings, with validity and overlay flags for display.
 */
package com.drarano.resource.model.config;

import com.drarano.resource.model.base.ItemBase;

public class ItemRange extends ItemBase {
    public String ipFrom;
    public String ipTo;

    public boolean valid = true;
    public boolean isOverlaid = false;
    @Override
    public int getItemType() {
        return RANGE;
    }

    public ItemRange(String ipFrom, String ipTo) {
        this.ipFrom = ipFrom;
        this.ipTo = ipTo;
        // The inherited selected flag is set, so every new range starts selected.
        this.selected = true;
    }
}
