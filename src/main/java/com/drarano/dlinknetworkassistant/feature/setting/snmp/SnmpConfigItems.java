/*
 * Holds the list model for SNMP community editing and records the pending edits. These are
 * communities added in this session, original communities marked for deletion, and the switch
 * state compared with its starting value. Subclasses build the item list and implement
 * refreshPanels. Adding or removing a community updates the list, then the empty-list placeholder,
 * then the panel icons. hasChanges compares these records, while setDeleteIconSelected and
 * setActiveCommunity set the row status values chosen by the adapter's clicks.
 */
package com.drarano.dlinknetworkassistant.feature.setting.snmp;

import android.content.Intent;
import android.text.TextUtils;

import com.drarano.ddp.data.SNMP;
import com.drarano.dlinknetworkassistant.base.adapter.ItemManager;
import com.drarano.dlinknetworkassistant.base.contract.ItemChangeListener;
import com.drarano.resource.model.base.ItemBase;
import com.drarano.resource.model.setting.ItemEmptyAdd;
import com.drarano.resource.model.setting.ItemPanel;
import com.drarano.resource.model.setting.ItemSnmpCommunity;

import java.util.ArrayList;
import java.util.List;

public abstract class SnmpConfigItems extends ItemManager {
    /**
     * While false, original communities can neither be deleted nor switched into delete mode; only
     * communities added in this session can.
     */
    protected boolean editable;
    protected List<SNMP> addedCommunities = new ArrayList<>();
    protected List<SNMP> deletedCommunities = new ArrayList<>();
    /**
     * 1 means on and 0 off, as written by setSwitchState and read by isSwitchOn.
     */
    protected int switchState = 0;
    protected int originalSwitchState;

    /**
     * The number of communities present at load time, compared against in isDeleteHidden when
     * editable is false.
     */
    private int originalCount;

    public void setDeleteIconSelected(boolean selected) {
        if (isReady()) {
            // item type 14 is a community row, 15 the community panel
            for (ItemBase base : getItems()) {
                if (base.isType(14)) {
                    ItemSnmpCommunity community = (ItemSnmpCommunity) base;
                    if (!community.isOriginal() || editable) {
                        // Row status becomes 2 in delete mode and 1 otherwise; original rows keep
                        // their status unless editable is true.
                        community.setStatus(selected ? 2 : 1);
                        listener.onItemChanged(base.id);
                    }
                }
                if (base.isType(15)) {
                    ((ItemPanel) base).deleteIconSelected = selected;
                    listener.onItemChanged(base.id);
                }
            }
        }
    }

    public void setSwitchState(boolean on) {
        this.switchState = on ? 1 : 0;
    }

    /**
     * Takes a list position. An original community is recorded in deletedCommunities and removed
     * only when editable is true. An added community is just dropped from addedCommunities, so
     * adding and then removing it leaves no pending change.
     */
    void removeCommunity(int index) {
        ItemSnmpCommunity community = (ItemSnmpCommunity) getItem(index);
        if (isReady()) {
            if (community.isOriginal()) {
                if (editable) {
                    deletedCommunities.add(community.snmp);
                    refreshAfterRemove(index);
                }
            } else {
                addedCommunities.remove(community.snmp);
                refreshAfterRemove(index);
            }
        }
    }

    public abstract void refreshPanels(int communityCount);

    protected boolean isDeleteHidden(int communityCount) {
        // Example: with editable false and originalCount at 3, a communityCount of 3 returns true.
        return editable ? communityCount == 0 : communityCount == originalCount;
    }

    protected int countCommunities() {
        int total = 0;
        for (ItemBase base : getItems()) {
            if (base.isType(14)) {
                total++;
            }
        }
        return total;
    }

    protected void setOriginalCount(int originalCount) {
        this.originalCount = originalCount;
    }

    public boolean isSwitchOn() {
        return switchState == 1;
    }

    private void refreshAfterRemove(int itemId) {
        removeItem(itemId);
        int total = countCommunities();
        updateEmptyState(false, total);
        refreshPanels(total);
    }

    public boolean hasChanges() {
        return !deletedCommunities.isEmpty() || !addedCommunities.isEmpty() || switchState != originalSwitchState;
    }

    /**
     * Every row holding status 3 goes back to 2, then the row at index gets 3, so afterwards only
     * that row holds it; a null listener makes this a no-op.
     */
    void setActiveCommunity(int index, ItemChangeListener listener) {
        if (null != listener) {
            for (ItemBase base : getItems()) {
                if (base.isType(14)) {
                    ItemSnmpCommunity community = (ItemSnmpCommunity) base;
                    if (community.isStatus(3)) {
                        community.setStatus(2);
                        listener.onItemChanged(community.id);
                    }
                }
            }
            ((ItemSnmpCommunity) getItem(index)).setStatus(3);
            listener.onItemChanged(index);
        }
    }

    boolean addCommunityFromIntent(Intent dataIntent) {
        if (null != dataIntent) {
            String name = dataIntent.getStringExtra("SETTING_INFO");
            int accessRight = dataIntent.getIntExtra("SETTING_TYPE", 0);
            // An empty name or an access right of 0 or less is rejected with false, so the adapter
            // skips its redraw.
            if (!TextUtils.isEmpty(name) && accessRight > 0) {
                addCommunity(new ItemSnmpCommunity(new SNMP(accessRight, name), false));
                return true;
            }
        }
        return false;
    }

    private void addCommunity(ItemSnmpCommunity community) {
        addedCommunities.add(community.snmp);
        // The count is taken before the new item is in the list, so panels are refreshed with
        // total + 1. For example, adding to an empty list gives total 0, which removes the
        // placeholder and then refreshes the panels with 1.
        int total = countCommunities();
        updateEmptyState(true, total);
        refreshPanels(total + 1);
        addItem(community);
    }

    private void updateEmptyState(boolean hasItem, int total) {
        if (total == 0) {
            if (hasItem) {
                // With no communities the last item is the empty-list placeholder, as laid out by
                // SnmpMultiEditItems and as re-added below, so it is removed before the first
                // community is appended.
                removeItem(getItemCount() - 1);
            } else {
                // When the last community is removed, a placeholder is appended and its insertion
                // reported; nothing happens while communities remain.
                addItem(new ItemEmptyAdd());
                if (isReady()) {
                    listener.onItemInserted(getItemCount() - 1);
                }
            }
        }
    }
}
