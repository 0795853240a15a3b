/*
 * Holds one device's SNMP on/off state and community list, and uses the state and change lists it
 * inherits from SnmpConfigItems. loadSettings fills it from the fetch result intent, recording the
 * loaded state as the original and adding the valid communities as list items. refreshPanels turns
 * a community count into button visibility and passes it to the listener, which is the fragment.
 * toBundle packs the current state, the connection info from the last load, and the deleted and
 * added communities for the apply activity.
 */
package com.drarano.dlinknetworkassistant.feature.setting.snmp.d;

import android.content.Intent;
import android.os.Bundle;

import com.drarano.ddp.data.Get_SNMP_Configuration_Response;
import com.drarano.ddp.data.SNMP;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.dlinknetworkassistant.feature.setting.list.OnQueryFailedListener;
import com.drarano.dlinknetworkassistant.feature.setting.snmp.SnmpConfigItems;
import com.drarano.resource.model.ddp.DDpConnInfo;
import com.drarano.resource.model.setting.ItemEmptyAdd;
import com.drarano.resource.model.setting.ItemSetting;
import com.drarano.resource.model.setting.ItemSnmpCommunity;

import app.device.connection.ConnectionHelper;
import app.ddp.device.IpResult;

import java.util.ArrayList;
import java.util.List;

public class SnmpSingleModel extends SnmpConfigItems {

    private ItemSetting selectedSetting;
    private SnmpSingleModel.ButtonVisibilityListener visibilityListener;
    /**
     * Taken from the last loadSettings call and sent by toBundle; it stays null until a fetch has
     * loaded.
     */
    private UniConnection_Info connectionInfo;

    SnmpSingleModel(ButtonVisibilityListener listener) {
        visibilityListener = listener;
    }

    private void addCommunities(List<SNMP> snmpList) {
        if (snmpList != null) {
            for (SNMP snmp : snmpList) {
                addItem(new ItemSnmpCommunity(snmp, true));
            }
        }

        // Counts every item the model holds, so the empty placeholder is added only when there are
        // no items at all, not just when snmpList is empty.
        if (getItemCount() == 0) {
            addItem(new ItemEmptyAdd());
        }
    }

    boolean loadSettings(Intent data, OnQueryFailedListener failedListener) {
        // Reset so that, with no successful result, the state loads as 0.
        switchState = 0;

        List<SNMP> snmpList = new ArrayList<>();
        List<IpResult> resultList = data.getParcelableArrayListExtra("SETTING_INFO");
        connectionInfo = data.getParcelableExtra("SETTING_DATA");

        int connType = data.getIntExtra("SETTING_TYPE", 0);

        if (resultList != null) {
            // Each successful result overwrites switchState, so the last one wins; communities
            // from all results are gathered, and those whose type isn't valid are dropped.
            for (IpResult r : resultList) {
                if (r.isSuccess()) {
                    //获取到一次查询，可能有多次
                    Get_SNMP_Configuration_Response o = (Get_SNMP_Configuration_Response) r.getInfo();
                    switchState = o.getSNMPState();

                    if (o.getSNMPCount() > 0 && o.getSNMPList() != null) {
                        for (SNMP s : o.getSNMPList()) {
                            if (ConnectionHelper.isValidSnmpType(s)) {
                                snmpList.add(s);
                            }
                        }
                    }
                } else {
                    //查询失败处理
                    DDpConnInfo ddpConnInfo = (DDpConnInfo)r.getInfo();
                    // The first failure stops the loop and returns before originalSwitchState or
                    // any items are updated, though switchState may already hold an earlier
                    // result's value.
                    failedListener.onQueryFailed(r.getCode(), ddpConnInfo.getInfo());
                    return false;
                }
            }
        }

        originalSwitchState = switchState;
        // Whether deletes are supported depends on the connection type reported by the fetch; the
        // original community count is recorded only when they are not.
        editable = ConnectionHelper.isSupportDeleteOperation(connType);
        if (!editable) {
            setOriginalCount(snmpList.size());
        }

        addCommunities(snmpList);
        return true;
    }

    public void setSelectedSetting(List<ItemSetting> selectedSetting) {
        // A null list, or one that doesn't hold exactly one setting, leaves the previous selection
        // unchanged.
        if (selectedSetting != null && selectedSetting.size() == 1) {
            this.selectedSetting = selectedSetting.get(0);
        }
    }

    @Override
    public void refreshPanels(int communityCount) {
        boolean hideDelete = isDeleteHidden(communityCount);
        // A count of 0 hides add, and setButtonsHidden then hides delete as well.
        boolean hideAdd = (communityCount == 0);
        ButtonVisibilityListener listener = this.visibilityListener;
        if (listener != null) {
            listener.setButtonsHidden(hideDelete, hideAdd);
        }
    }

    public ItemSetting getSelectedSetting() {
        return selectedSetting;
    }

    public Bundle toBundle() {
        // The connection info is wrapped in a one-element array, since this model covers a single
        // device.
        return ConnectionHelper.createSnmpBundle(
                new ConnectionHelper.SnmpSettings(switchState, new UniConnection_Info[] {connectionInfo}
                        , deletedCommunities, addedCommunities)
        );
    }

    void refreshButtons() {
        refreshPanels(countCommunities());
    }

    interface ButtonVisibilityListener {
        void setButtonsHidden(boolean hideDelete, boolean hideAdd);
    }
}
