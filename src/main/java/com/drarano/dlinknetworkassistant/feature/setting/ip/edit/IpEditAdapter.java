/*
 * Adapter that renders IpEditList rows, either as the DHCP switch (view type 4) or as an edit row,
 * and turns taps and toggles into calls on the list, the router and the callback. Tapping the
 * subnet row asks the callback for a picker, and tapping another edit row sends edit arguments
 * through the router with code 0. Toggling the switch makes the list add or remove the address
 * rows, notifies that range and refreshes the menu. reset() drops router and callback and clears
 * the list's listener; onItemClick returns early after that.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.holder.SwitchHolder;
import settings.edit.EditInfoResultListener;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.contract.ItemTextProvider;
import com.drarano.dlinknetworkassistant.base.holder.setting.BaseHolder;
import com.drarano.dlinknetworkassistant.feature.setting.ip.IpEditViewHolder;
import com.drarano.resource.model.Option;
import com.drarano.resource.model.config.ItemSwitch;
import com.drarano.resource.model.setting.ItemEdit;

public class IpEditAdapter extends RecyclerView.Adapter<BaseHolder> implements
        SwitchHolder.SwitchLabelProvider, IpEditViewHolder.IpEditClickListener {
    private IpEditList items;
    private IpEditCallback callback;
    private EditInfoResultListener router;

    IpEditAdapter(IpEditList items, EditInfoResultListener router, IpEditCallback callback) {
        this.items = items;
        this.router = router;
        this.callback = callback;
    }

    /**
     * reset() sets router and callback to null, so callbacks that use them check this first.
     */
    private boolean isReady() {
        return router != null && callback != null;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Rows are bound by their item's type; only types 4 and 9 get data, and any other type is
        // left unbound.
        switch (getItemViewType(position)) {
            case 4:
                ((SwitchHolder) holder).bind((ItemSwitch) items.getItem(position));
                break;

            case 9:
                ((IpEditViewHolder) holder).bind((ItemEdit) items.getItem(position));
                break;

            default:
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list's visible rows, which grow or shrink when the DHCP switch is
        // toggled.
        return items.getItems().size();
    }

    boolean hasChanges() {
        return items.hasChanges();
    }

    void reset() {
        router = null;
        callback = null;
        items.clearListener();
    }

    @Override
    public int getItemViewType(int position) {
        return items.getItem(position).getItemType();
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type other than 4 gets the edit layout and holder.
        if (viewType == 4) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(com.drarano.dlinknetworkassistant.R.layout.item_switch, parent, false);
            return new SwitchHolder(itemView, this);
        }

        //default edit item
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(com.drarano.dlinknetworkassistant.R.layout.item_edit, parent, false);
        return new IpEditViewHolder(itemView, this);
    }


    @Override
    public String getOnText(Context context) {
        // Switch label shown when on is the DHCP text, and getOffText gives the static text.
        return context.getString(R.string.landing_ip_mode_dhcp);
    }

    @Override
    public void onIconClick(int id, ImageView icon) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps are ignored after reset() and while the fragment reports editing, which it does
        // while the RecyclerView computes a layout.
        if (!isReady() || callback.isEditing()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.item_edit) {
            ItemEdit edit = (ItemEdit) items.getItem(position);
            // The row is recognised by its title string resource, not by its position.
            if (edit.title == com.drarano.dlinknetworkassistant.R.string.ip_setting_subnet) { //show a list for selecting subnet mask
                Bundle args = items.buildSubnetArgs(view.getResources().getString(edit.title), edit);
                callback.showSubnetPicker(args);

            } else if (isReady()) {
                Bundle bundle = items.buildEditArgs(position, items.getDiscoverInfo());
                // buildEditArgs can return null, in which case nothing is sent to the router.
                if (bundle != null) {
                    router.deliverBundleResult(0, bundle);
                }
            }
        }
    }

    /**
     * Implemented by the hosting screen so the adapter can ask about layout state, open the subnet
     * picker and refresh the options menu.
     */
    public interface IpEditCallback extends ItemTextProvider {
        @Override
        boolean isEditing();
        void showSubnetPicker(Bundle args);
        void refreshMenu();
    }

    @Override
    public String getOffText(Context context) {
        return context.getString(R.string.landing_ip_mode_static);
    }

    @Override
    public void onItemSelect(boolean checked, int id, int position) {
        if (id == R.id.switch_turn) {
            if (callback.isEditing()) {
                return;
            }

            // DHCP on hides the static address items, DHCP off shows them
            int count = items.toggleItem(position, checked);
            // The count comes from the list; with the switch at position 2 and three address rows,
            // turning DHCP on notifies removal of rows 3 to 5, and turning it off inserts them
            // again at 3.
            if (checked) {
                notifyItemRangeRemoved(position + 1, count);

            } else {
                notifyItemRangeInserted(position + 1, count);
            }
            if (isReady()) {
                callback.refreshMenu();
            }
        }
    }

    void updateEdit(ItemEdit edit) {
        if (edit != null) {
            items.updateItemName(edit);
            // The edit's id is used as the adapter position; IpEditList gives its rows ids 0, 1,
            // 3, 4 and 5, which match positions while the static rows are shown.
            notifyItemChanged(edit.id);
        }
    }

    /**
     * Only SLIDE_SUBNETMASK options apply. applySubnetMask returns -1 when no shown row matches
     * option.id, and nothing is redrawn then.
     */
    void onSubnetMaskSelected(Option option) {
        if (option != null && option.type.equals("SLIDE_SUBNETMASK")) {
            int position = items.applySubnetMask(option.id);
            if (position > -1) {
                notifyItemChanged(position);
            }
        }
    }
}
