/*
 * Static helpers that build and reorder the flat list of ItemBase rows from discovered devices.
 * groupFunctions converts each FunctionInfo into a device item according to the view category and
 * buckets the results by product category. groupTypes splits failed devices into an ItemFail group
 * and returns it first, followed by the type groups that still have devices. applySort clears and
 * rebuilds the row list: failure group rows first, then an ItemEmpty separator and the remaining
 * type groups. The lists passed in are changed in place, both their contents and the selected
 * flags of their items.
 */
package com.drarano.dlinknetworkassistant.base.adapter;

import android.content.res.Resources;

import app.network2.IpAddressUtils;
import app.network2.ListSorter;

import com.drarano.ddp.data.Discover_Info;
import com.drarano.dlinknetworkassistant.R;
import com.drarano.resource.model.base.ItemBase;
import com.drarano.resource.model.device.ItemDevice;
import com.drarano.resource.model.device.ItemFirmware;
import com.drarano.resource.model.device.ItemType;
import com.drarano.resource.model.function.FunctionInfo;
import com.drarano.resource.model.setting.ItemEmpty;
import com.drarano.resource.model.setting.ItemFail;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.ArrayList;
import java.util.List;

public class ItemBuilder {

    /**
     * Copies name, model, IP and MAC of each setting into a plain ItemDevice with no info
     * attached.
     */
    public static List<ItemDevice> toDevices(List<ItemSetting> settings) {
        List<ItemDevice> devices = new ArrayList<>();
        for (ItemSetting item : settings) {
            devices.add(new ItemDevice(item.name, item.model, item.ipAddress, item.macAddress, null));
        }
        return devices;
    }

    /**
     * The type header is always added, but its devices only when the type is selected. An info row
     * follows a selected device of type 2, 7 or 20 that has info. For example, a selected type
     * with A (selected, has info) and B gives [type, A, A.info, B].
     */
    public static void appendType(List<ItemBase> childItems, ItemType type) {
        childItems.add(type);
        if (type.selected) {
            for (ItemDevice item : type.devices) {
                childItems.add(item);
                if (item.selected && (item.isType(2) || item.isType(7) || item.isType(20)) && item.hasInfo()) {
                    childItems.add(item.getInfo());
                }
            }
        }
    }

    /**
     * Types without devices are skipped entirely, header included.
     */
    static void appendTypes(List<ItemBase> childItems, List<ItemType> types) {
        for (ItemType item : types) {
            if (!item.devices.isEmpty())
                ItemBuilder.appendType(childItems, item);
        }
    }

    /**
     * extractFailures must run first. It moves recovered devices back into type groups, possibly
     * adding new type rows to childItems, before collectSelectableTypes moves newly failed devices
     * out. Index 0 of the result is always the failure group, even when empty.
     */
    public static List<ItemType> groupTypes(List<ItemBase> childItems, int category) {
        List<ItemType> groups = new ArrayList<>();
        ItemFail unknown = extractFailures(childItems, category);
        List<ItemType> types = collectSelectableTypes(unknown, childItems, category);
        groups.add(unknown);
        groups.addAll(types);
        return groups;
    }

    /**
     * Type-11 groups with devices are selected, sorted, given a selected first device, and
     * expanded at the front. With updateSelection, only the first other type in deviceTypes is
     * selected with its first device, even if that type has no devices, and the rest are
     * deselected. The separator is added whenever any non-failure type exists, but appendTypes
     * still drops the empty ones.
     */
    public static void applySort(int cat, List<ItemType> deviceTypes, List<ItemBase> childItems,
                                   boolean updateSelection) {
        childItems.clear();
        List<ItemType> processed = new ArrayList<>();
        for (ItemType item : deviceTypes) {
            if (item.isType(11)) {
                if (!item.devices.isEmpty()) {
                    item.selected = true;
                    ListSorter.sortDevices(item.devices, cat);
                    item.devices.get(0).selected = true;
                    appendType(childItems, item);
                }
            } else {
                ListSorter.sortDevices(item.devices, cat);
                if (updateSelection)
                    setTypeSelection(processed.isEmpty(), item);
                processed.add(item);
            }
        }
        if (!processed.isEmpty()) {
            childItems.add(new ItemEmpty());//Add Only Type has List Group
            appendTypes(childItems, processed);
        }
    }

    /**
     * Only the first type-11 item in source is handled, and it is cast to ItemFail. Its recovered
     * devices are pulled out and reattached to type groups, and its remaining devices are copied
     * into the returned group. With no such item the result is an empty ItemFail.
     */
    private static ItemFail extractFailures(List<ItemBase> source, int cat) {
        ItemFail unknown = new ItemFail(new ArrayList<ItemDevice>());
        List<ItemDevice> fails;
        for (ItemBase item : source) {
            if (!item.isType(11)) continue;
            fails = takeRecovered((ItemFail) item, cat);
            unknown.devices.addAll(((ItemFail) item).devices);
            if (!fails.isEmpty())
                attachDevices(source, fails);
            break;
        }
        return unknown;
    }

    /**
     * ensureTypes runs first so that every device has a type of its category. Each device then
     * goes into the first type whose category matches.
     */
    private static void attachDevices(List<ItemBase> items, List<ItemDevice> fails) {
        ensureTypes(items, fails);
        List<ItemType> types = filterTypes(items);
        for (ItemDevice dev : fails) {
            for (ItemType type : types) {
                if (type.category == dev.category) {
                    type.devices.add(dev);
                    break;
                }
            }
        }
    }

    /**
     * The first type is selected along with only its first device. Every other type and all its
     * devices are deselected.
     */
    private static void setTypeSelection(boolean first, ItemType type) {
        if (first) {
            type.selected = true;
            for (ItemDevice item : type.devices) {
                item.selected = type.devices.indexOf(item) == 0;
            }
        } else {
            type.selected = false;
            for (ItemDevice item : type.devices) item.selected = false;
        }
    }

    /**
     * Failed devices are moved into container. Types emptied this way stay in source but are left
     * out of the result, and every type returned is marked selected.
     */
    private static List<ItemType> collectSelectableTypes(ItemFail container, List<ItemBase> source,
                                                         int cat) {
        List<ItemType> out = new ArrayList<>();
        for (ItemBase item : source) {
            if (!item.isType(1)) continue;
            ItemType type = (ItemType) item;
            moveFailures(container, type.devices, cat);
            if (!type.devices.isEmpty()) {
                type.selected = true;
                out.add(type);
            }
        }
        return out;
    }

    private static List<ItemType> filterTypes(List<ItemBase> items) {
        List<ItemType> out = new ArrayList<>();
        for (ItemBase item : items) {
            if (item.isType(1)) {
                out.add((ItemType) item);
            }
        }
        return out;
    }

    // Removes and returns the devices of the failure group that succeeded or have no state yet.
    private static List<ItemDevice> takeRecovered(ItemFail fail, int cat) {
        List<ItemDevice> recovered = new ArrayList<>();
        for (int i = fail.devices.size() - 1; i >= 0; i--) {
            ItemDevice item = fail.devices.get(i);
            if (item.info.isSuccess(cat) || !item.info.hasState(cat)) {
                fail.devices.remove(i);
                recovered.add(item);
            }
        }
        return recovered;
    }

    /**
     * Adds one empty type per missing category. A category shared by several devices is inserted
     * once, because it is added to existing straight away.
     */
    private static void ensureTypes(List<ItemBase> items, List<ItemDevice> devices) {
        List<Integer> existing = new ArrayList<>();
        List<Integer> required = new ArrayList<>();
        List<ItemType> typeList = filterTypes(items);
        for (ItemType t : typeList) existing.add(t.category);
        for (ItemDevice d : devices) required.add(d.category);
        for (int id : required) {
            if (!existing.contains(id)) {
                existing.add(id);
                insertType(items, new ItemType(new ArrayList<ItemDevice>(), id));
            }
        }
    }

    /**
     * Inserts before the first type with a higher order, or appends when none exists. For example,
     * with types of order 2 and 3 present, a new category-2 type has order 1 and goes before the
     * order-2 type.
     */
    private static void insertType(List<ItemBase> items, ItemType newType) {
        int anchor = -1;
        for (ItemBase item : items) {
            if (item.isType(1) && typeOrder((ItemType) item) > typeOrder(newType)) {
                anchor = items.indexOf(item);
                break;
            }
        }
        if (anchor == -1) items.add(newType);
        else items.add(anchor, newType);
    }

    // Display order of a type group by its category.
    private static int typeOrder(ItemType t) {
        switch (t.category) {
            case 2:
                return 1;
            case 1:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
        }
        // Unlisted categories get 0, so insertType places them before every listed type.
        return 0;
    }

    /**
     * Backward iteration keeps the remaining indices valid while removing. Devices with an error
     * for cat or a device error are appended to container in reverse list order.
     */
    private static void moveFailures(ItemFail container, List<ItemDevice> src, int cat) {
        for (int i = src.size() - 1; i >= 0; i--) {
            ItemDevice item = src.get(i);
            if (item.info.isError(cat) || item.info.isDeviceError()) {
                container.devices.add(item);
                src.remove(item);
            }
        }
    }

    /**
     * Category 5 is rewritten to 4 and falls through into the others bucket, and any other
     * unlisted category is dropped. Tags are bucket indices: 0 access points, 1 switches, 2
     * routers, 3 others. Empty buckets are not reported, and with a null consumer the conversion
     * still runs but nothing is delivered.
     */
    public static void groupFunctions(List<FunctionInfo> functionInfoList,
                                      int category,
                                      GroupConsumer consumer) {
        List<ItemDevice> accessPoints = new ArrayList<>();
        List<ItemDevice> switches = new ArrayList<>();
        List<ItemDevice> routers = new ArrayList<>();
        List<ItemDevice> others = new ArrayList<>();
        for (FunctionInfo func : functionInfoList) {
            convertFunction(func, category, dev -> {
                switch (dev.category) {
                    case 1:
                        switches.add(dev);
                        break;
                    case 2:
                        accessPoints.add(dev);
                        break;
                    case 3:
                        routers.add(dev);
                        break;
                    case 5:
                        dev.category = 4;
                    case 4:
                        others.add(dev);
                        break;
                }
            });
        }
        List<List<ItemDevice>> groups = new ArrayList<>();
        groups.add(accessPoints);
        groups.add(switches);
        groups.add(routers);
        groups.add(others);
        if (consumer != null) {
            for (List<ItemDevice> devices : groups) {
                int tag = groups.indexOf(devices);
                if (!devices.isEmpty())
                    consumer.acceptGroup(tag, devices);
            }
        }
    }

    /**
     * The category argument chooses the item class: 1 gives ItemSetting, 3 gives ItemFirmware, and
     * 2 or anything else gives a plain ItemDevice with info. dev.category is then overwritten with
     * the discovered product category.
     */
    private static void convertFunction(FunctionInfo func, int category, DeviceConsumer consumer) {
        Discover_Info discover_info = func.getDiscoverInfo();
        ItemDevice dev;
        switch (category) {
            default:
            case 2:
                dev = new ItemDevice(
                        discover_info.getSystemName(),
                        discover_info.getModelName(),
                        discover_info.getIPAddress(),
                        discover_info.getMACAddress(),
                        IpAddressUtils.toItemInfo(discover_info, func.getVersionTitle()));
                break;
            case 1:
                dev = new ItemSetting(func,
                        IpAddressUtils.toItemInfo(discover_info, func.getVersionTitle()));
                break;
            case 3:
                dev = new ItemFirmware(func.getDiscoverInfo());
                break;
        }
        dev.category = discover_info.getProductCategory();
        if (consumer != null) consumer.accept(dev);
    }

    /**
     * Unknown categories give an empty string.
     */
    public static String getCategoryName(Resources resources, int category) {
        switch (category) {
            case 4:
                return resources.getString(R.string.landing_controller);
            case 3:
                return resources.getString(R.string.landing_router);
            case 2:
                return resources.getString(R.string.landing_access_point);
            case 1:
                return resources.getString(R.string.landing_switch);
        }
        return "";
    }

    public interface GroupConsumer {
        void acceptGroup(int type, List<ItemDevice> devices);
    }

    public interface DeviceConsumer {
        void accept(ItemDevice dev);
    }
}
