/*
 * Holds only a profile name, which is null until setProfileName is called; the getter and setter
 * do no checks.
 */
package com.drarano.resource.model.setting;

import com.drarano.resource.model.base.ItemBase;

/**
 * A note row naming the chosen provision profile; item type 13.
 */
public class ItemNote extends ItemBase {
    private String profileName;

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    @Override
    public int getItemType() {
        return 13;
    }
}
