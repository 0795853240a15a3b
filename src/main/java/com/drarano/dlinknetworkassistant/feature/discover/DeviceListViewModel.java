/*
 * Builds the typed device list behind the device list page and hands it to ItemManager through
 * onDevicesReady. The constructor groups the discovered functions from the "DISCOVER_RESULT" extra
 * into ItemType groups. copyTypes makes independent copies of lists that come from the shared
 * model. selectDefaults marks the first type and its first device before each handoff.
 */
package com.drarano.dlinknetworkassistant.feature.discover;

import android.os.Bundle;

import app.network2.ListSorter;

import com.drarano.dlinknetworkassistant.base.adapter.ItemBuilder;
import com.drarano.dlinknetworkassistant.base.adapter.ItemManager;
import com.drarano.resource.model.device.ItemDevice;
import com.drarano.resource.model.device.ItemInfo;
import com.drarano.resource.model.device.ItemType;
import com.drarano.resource.model.function.FunctionInfo;

import java.util.ArrayList;
import java.util.List;

class DeviceListViewModel extends ItemManager {
    DeviceListViewModel(Bundle extras) {
        if (extras != null) {
            // The key matches the extra that DiscoverActivity sets on a successful scan.
            groupIntoTypes(extras.getParcelableArrayList("DISCOVER_RESULT"));
        }
    }

    private void groupIntoTypes(List<FunctionInfo> functions) {
        List<ItemType> types = new ArrayList<>();
        ListSorter.sortFunctions(functions, 0);
        ItemBuilder.groupFunctions(functions, 2, ((index, group) -> {
            // Each group's category is read from its first function.
            int category = group.get(0).category;
            types.add(new ItemType(group, category));
        }));

        selectDefaults(types);
    }

    /*
     *   Creates a deep copy of the given types and their devices.
     */
    List<ItemType> copyTypes(List<ItemType> other) {
        List<ItemType> copy = new ArrayList<>();
        //   Create a copy of each type
        for (ItemType type : other) {
            //   Create a copy of each (child) ItemDevice inside this type
            List<ItemDevice> innerCopy = new ArrayList<>();
            for (ItemDevice device : type.devices) {
                ItemInfo innerInfo = device.info;
                // Every ItemInfo, ItemDevice and ItemType is newly built, so marking the copy
                // never changes the source. The selected flags are not passed to the constructors.
                ItemInfo copyInfo = new ItemInfo(innerInfo.firmware, innerInfo.isDHCP, innerInfo.hardware,
                        innerInfo.protocol, innerInfo.managedByNMS);
                innerCopy.add(new ItemDevice(device.name, device.model, device.ipAddress, device.macAddress, copyInfo));
            }
            copy.add(new ItemType(innerCopy, type.category));
        }
        return copy;
    }

    /**
     * The list needs at least one type, and the first type needs at least one device. An empty
     * ArrayList makes get(0) throw IndexOutOfBoundsException. Selections already set on other
     * entries are not cleared.
     */
    void selectDefaults(List<ItemType> types) {
        //  Select the first group and its first device
        types.get(0).selected = true;
        types.get(0).devices.get(0).selected = true;
        onDevicesReady(types);
    }
}
