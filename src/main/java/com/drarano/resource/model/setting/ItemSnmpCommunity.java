/*
 * Holds one SNMP community for a setting-list row. A fixed flag records whether the community came
 * from the device, and a mutable status is changed through setStatus and compared with isStatus.
 * getItemType tells the list which row kind to draw.
 */
package com.drarano.resource.model.setting;

import com.drarano.ddp.data.SNMP;
import com.drarano.resource.model.base.ItemBase;

/**
 * An SNMP community row; item type 14. Status 1 is plain, 2 marked for removal, 3 the one whose
 * delete button shows. Original rows came from the device.
 */
public class ItemSnmpCommunity extends ItemBase {
    public SNMP snmp;
    private final boolean original;
    /**
     * Starts at 1, the plain state; setStatus accepts any int, not only 1 to 3.
     */
    private int status = 1;

    public ItemSnmpCommunity(SNMP snmp, boolean original) {
        this.snmp = snmp;
        this.original = original;
    }

    public boolean isOriginal() {
        return original;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isStatus(int status) {
        return this.status == status;
    }

    @Override
    public int getItemType() {
        return 14;
    }
}
