/*
 * Backs a setting row that picks one name from a list. The choice is kept as an index into that
 * list, and an optional override name can be shown instead.
 */
package com.drarano.resource.model.setting;

import com.drarano.resource.model.base.ItemBase;

import java.util.List;

/**
 * A row that picks one of several names from a slide sheet; item type 19. A set name is shown
 * instead of the selected one.
 */
public class ItemSpinner extends ItemBase {
    public String slideType;
    public String title;
    public String name;
    /**
     * -1 means nothing is chosen, so getName yields an empty string until an index or a name is
     * set.
     */
    public int selectId = -1;
    private List<String> names;

    public ItemSpinner(String slideType, String title, List<String> names) {
        this.slideType = slideType;
        this.title = title;
        this.names = names;
    }

    public String getName() {
        if (name != null) return name;
        // An index outside the list gives an empty string rather than throwing, for example -1, or
        // 2 with a two-name list.
        return selectId >= 0 && selectId < names.size() ? names.get(selectId) : "";
    }

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    public boolean isNameEmpty() {
        return names == null || names.isEmpty();
    }

    @Override
    public int getItemType() {
        return 19;
    }
}
