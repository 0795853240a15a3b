/*
 * Routes the IP setting list's switch toggles and row clicks to the IpSettingItems built in the
 * constructor and to the Callback, which shows the subnet picker, opens the editor and refreshes
 * the menu. Toggling DHCP removes or reinserts the edit rows below the switch. A click on the
 * subnet row opens a picker whose choice comes back through onOptionReceived; other edit rows open
 * an editor with arguments built by the items.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip.list;

import android.os.Bundle;
import android.view.View;

import app.network2.IpAddressUtils;
import app.network2.ParseUtils;
import popup.slide.SlideOptionsModel;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.contract.ItemTextProvider;
import com.drarano.dlinknetworkassistant.base.adapter.ItemAdapter;
import com.drarano.resource.model.Option;
import com.drarano.resource.model.setting.ItemEdit;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.List;

/**
 * List adapter for the IP setting screen: DHCP switch, address fields and the subnet picker.
 */
public class IpSettingListAdapter extends ItemAdapter
{
    private IpSettingItems settingItems;
    private Callback callback;

    IpSettingListAdapter(String title, List<ItemSetting> settings, Callback listener)
    {
        // The default subnet mask text comes from the listener, through its ItemTextProvider
        // getTitle.
        super(new IpSettingItems(title, settings, listener.getTitle(R.string
                .default_subnet_mask)), listener);
        // Keeps typed references to the items and the callback given to the super constructor,
        // read back through the superclass fields manager and provider.
        settingItems = (IpSettingItems) manager;
        callback = (Callback) provider;
    }

    IpSettingItems getItems()
    {
        return settingItems;
    }

    @Override
    public void onItemSelect(boolean selected, int id, int position)
    {
        /* Update DHCP mode. */
        if (id == R.id.switch_turn && !callback.isEditing()) {
            // toggleItem returns the number of edit rows, which follow the switch and are the rows
            // refreshed.
            int count = settingItems.toggleItem(position, selected);
            /* Notify area changed. */
            if (selected) {
                // Turning DHCP on hides the fields: with the switch at position 2 and a count of
                // 3, rows 3 to 5 are removed.
                notifyItemRangeRemoved(position + 1, count);
            } else {
                // Turning DHCP off shows the same number of rows again, at the same positions
                // right after the switch.
                notifyItemRangeInserted(position + 1, count);
            }
            /* Update menu after edit fields have changed. */
            if (hasProvider()) {
                // The next item's enabled state depends on the switch and the shown fields.
                callback.refreshMenu();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position)
    {
        if (view.getId() == R.id.item_edit) {
            ItemEdit item = (ItemEdit) getItems().getItem(position);
            /* Does it have an option or is it just edit field? */
            if (item.title == R.string.ip_setting_subnet) {
                // The unformatted masks are needed first, so the current value can be found among
                // them.
                List<String> subnetMasks = IpAddressUtils.buildSubnetMasks();
                if (hasProvider()) {
                    // Taken before formatting, since the formatted strings would no longer match
                    // item.name. It is -1 when the current mask isn't in the list.
                    int subnetIndex = subnetMasks.indexOf(item.name);
                    /* Format every mask for display. */
                    for (int i = 0; i < subnetMasks.size(); i++) {
                        // Replaces each entry in place, so the list keeps its order and
                        // subnetIndex still points at the same mask.
                        subnetMasks.set(i, IpAddressUtils.formatWithBitCount(subnetMasks.get(i)));
                    }
                    // The picker is tagged "SLIDE_SUBNETMASK", and onOptionReceived only accepts
                    // options of that type, so the tag must match in both places.
                    callback.showSubnetPicker(SlideOptionsModel.createArguments(
                            view.getResources().getString(item.title), "SLIDE_SUBNETMASK",
                            ParseUtils.toStringArray(subnetMasks), subnetIndex));
                }
                /* Otherwise open full editor. */
            } else {
                if (hasProvider()) {
                    // The null second argument is passed as is to buildEditArgs.
                    Bundle arguments = settingItems.buildEditArgs(position, null);
                    // No editor opens when buildEditArgs returns null.
                    if (arguments != null) {
                        callback.openEditor(arguments);
                    }
                }
            }
        } else {
            // Clicks on any view other than the edit row fall back to the shared ItemAdapter
            // handling.
            super.onItemClick(view, position);
        }
    }

    /* Set selected option to field. */
    void onOptionReceived(Option option)
    {
        // Options of other types are ignored. The picker above tags its options
        // "SLIDE_SUBNETMASK".
        if (option != null && option.type.equals("SLIDE_SUBNETMASK")) {
            // option.id is the index chosen in the subnet picker; the returned value is the row to
            // refresh.
            int start = settingItems.applySubnetMask(option.id);
            // -1 means no matching row.
            if (start > -1) {
                /* Refresh the changed field. */
                notifyItemChanged(start);
            }
        }
    }

    /**
     * Implemented by the screen that owns the list; getTitle comes from ItemTextProvider.
     */
    public interface Callback extends ItemTextProvider
    {
        void showSubnetPicker(Bundle stuff);

        void openEditor(Bundle stuff);

        void refreshMenu();
    }
}
