/*
 * Keeps the real password in name, inherited from ItemEdit, and gives a dot-padded form of it
 * through getPassword.
 */
package com.drarano.resource.model.setting;

import app.network2.ParseUtils;

/**
 * A password row, shown masked; item type 12.
 */
public class ItemPassword extends ItemEdit {
    public ItemPassword(int id, int title, String name, boolean editable) {
        super(id, title, name, editable);
    }

    public String getPassword() {
        return ParseUtils.dotPadding(name);
    }

    @Override
    public int getItemType() {
        return 12;
    }
}
