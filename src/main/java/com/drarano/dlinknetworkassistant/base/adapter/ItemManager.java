/*
 * Holds the flat row list shown by the adapter and reports each change by position to one
 * ItemChangeListener. isReady() means a listener is set. toggleSelection flips a row's selected
 * flag and then reshapes the list. Selecting a type header inserts its devices and info rows after
 * it, while deselecting removes the child rows that follow. A device with info adds or drops its
 * info row, and an info row removes itself. getItem stamps the current position into each row's
 * id.
 */
package com.drarano.dlinknetworkassistant.base.adapter;

import com.drarano.resource.model.base.ItemBase;
import com.drarano.resource.model.device.ItemDevice;
import com.drarano.resource.model.device.ItemType;
import com.drarano.resource.model.setting.ItemEdit;

import app.device.connection.api.ItemBinderContract;

import com.drarano.dlinknetworkassistant.base.contract.ItemChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ItemManager implements ItemBinderContract {

    private List<ItemBase> items = new ArrayList<>();

    protected ItemChangeListener listener;

    /**
     * Returned by getSelectedIndex. It stays -1 unless a subclass sets it.
     */
    protected int settingType = -1;

    public void setListener(ItemChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing without a listener or when id is beyond the list. The listener is told only
     * after removal.
     */
    protected void removeItem(int id) {
        if (isReady() && id < getItemCount()) {
            items.remove(id);
            listener.onItemRemoved(id);
        }
    }

    // Removes the child rows that follow a collapsed type and returns how many were removed.
    private int collapseChildren(int id) {
        // end defaults to the last index for when every remaining row is a child. With [T, D, I,
        // T2] and id 1, the scan stops at T2, so end is 2 and two rows are removed. An id equal to
        // the size gives 0.
        int end = items.size() - 1;
        for (int start = id; start < getItemCount(); start++) {
            if (!isChildType(getItem(start).getItemType())) {
                end = start - 1;
                break;
            }
        }
        if (end >= id) items.subList(id, end + 1).clear();
        return end - id + 1;
    }

    private void updateTypeSelection(ItemType deviceType, int startPosition) {
        if (deviceType.selected) {
            listener.onItemRangeInserted(startPosition, expandType(startPosition, deviceType));
        } else {
            int removed = collapseChildren(startPosition);
            if (removed == 0) return;
            // A count of 1 is reported as a single removal, larger counts as a removed range.
            if (removed == 1) listener.onItemRemoved(startPosition);
            else listener.onItemRangeRemoved(startPosition, removed);
        }
    }

    /**
     * An empty list leaves the current rows untouched, and no listener is notified either way.
     */
    protected void onDevicesReady(List<ItemType> deviceTypes) {
        if (!deviceTypes.isEmpty()) {
            items.clear();
            ItemBuilder.appendTypes(items, deviceTypes);
        }
    }

    protected void addItem(ItemBase item) {
        items.add(item);
        item.id = getItemCount() - 1;
    }

    /**
     * Stops at the first matching item for which the filter returns true. The cast is unchecked,
     * so type must correspond to T.
     */
    protected <T extends ItemBase> void forEachOfType(int type, ItemFilter<T> filter) {
        for (ItemBase item : getItems()) {
            if (item.isType(type))//noinspection unchecked
                if (filter.accept((T) item))
                    return;
        }
    }

    public int getSelectedIndex() {
        return settingType;
    }

    public boolean isReady() {
        return listener != null;
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Only types 9 and 12 are copied. The stored row at item.id must be an ItemEdit.
     */
    public void updateItemName(ItemEdit item) {
        if (item.isType(9) || item.isType(12)) {
            ((ItemEdit) getItem(item.id)).name = item.name;
        }
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Unlike ItemBuilder.appendType, any selected device with info gets an info row here, whatever
     * its type.
     */
    private int expandType(int id, ItemType itemType) {
        List<ItemBase> childItems = new ArrayList<>();
        for (ItemDevice device : itemType.devices) {
            childItems.add(device);
            if (device.selected && device.hasInfo()) {
                childItems.add(device.getInfo());
            }
        }
        items.addAll(id, childItems);
        return childItems.size();
    }

    public List<ItemBase> getItems() {
        return items;
    }

    public ItemBase getItem(int id) {
        ItemBase item = items.get(id);
        item.id = id;
        return item;
    }

    private boolean isChildType(int itemType) {
        return itemType == 2 || itemType == 3 || itemType == 7 || itemType == 20 || itemType == 21;
    }

    /**
     * The flag flips before the switch for every type. An info row (3) deselects the row above it
     * and removes itself, so it must directly follow its device.
     */
    public void toggleSelection(int id) {
        if (id <= -1 || (!isReady())) return;

        ItemBase item = items.get(id);
        item.selected = !item.selected;

        int nextPosition = id + 1;
        switch (item.getItemType()) {
            case 3:
                int previousPosition = id - 1;
                items.get(previousPosition).selected = false;
                listener.onItemChanged(previousPosition);
                removeItem(id);
                return;
            case 1:
                listener.onItemChanged(id);
                updateTypeSelection((ItemType) item, nextPosition);
                return;
            case 2:
            case 7:
            case 20:
                ItemDevice device = (ItemDevice) item;
                if (device.hasInfo()) {
                    listener.onItemChanged(id);
                    updateDevice(device, nextPosition);
                }
                break;
            case 21:
                listener.onItemChanged(id);
                break;
        }
    }

    /**
     * On deselect, the next row is removed only if it is an info row of type 3 or 21.
     */
    private void updateDevice(ItemDevice device, int nextPosition) {
        if (device.selected) {
            items.add(nextPosition, device.getInfo());
            listener.onItemInserted(nextPosition);
        } else {
            if (items.get(nextPosition).isType(3) || items.get(nextPosition).isType(21))
                removeItem(nextPosition);
        }
    }

    public interface ItemFilter<T extends ItemBase> {
        boolean accept(T item);
    }
}
