/*
 * Pairs an icon and a title, both held as int values, for one function entry.
 */
package com.drarano.resource.model.function;

public class ItemFunction {
    public int icon;
    public int title;

    public ItemFunction(int icon, int title){
        this.icon = icon;
        this.title = title;
    }
}
