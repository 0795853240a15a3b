/*
 * Base row adding id, selection and check flags; isType compares a code against getItemType.
 */
package com.drarano.resource.model.base;

/**
 * Default Base Item
 */
public abstract class ItemBase implements Item {


    public int id;

    public boolean selected = false;

    public boolean hasCheck = true;


    public boolean isType(int type) {
        return type == getItemType();
    }
}
