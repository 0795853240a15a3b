/*
 * RecyclerView adapter that shows the flat row list held by an ItemManager, mapping each row's
 * integer item type to a holder class and layout, then binding the row only after checking its
 * class. It also acts as the manager's ItemChangeListener. Clicks on selectable views call
 * manager.toggleSelection, and the manager reports the resulting inserts, removals and changes
 * back here as notify calls. Every notification and toggle is skipped while the ItemTextProvider
 * says editing is on. A released adapter has no provider and counts as editing, so it stays
 * silent.
 */
package com.drarano.dlinknetworkassistant.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.connection.api.ItemBinderContract;
import app.ui.holder.SwitchHolder;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.holder.device.DeviceHolder;
import com.drarano.dlinknetworkassistant.base.holder.device.InfoHolder;
import com.drarano.dlinknetworkassistant.base.holder.device.TypeHolder;
import com.drarano.dlinknetworkassistant.base.contract.ItemChangeListener;
import com.drarano.dlinknetworkassistant.base.contract.ItemTextProvider;
import com.drarano.dlinknetworkassistant.base.holder.setting.AddHolder;
import com.drarano.dlinknetworkassistant.base.holder.setting.BaseHolder;
import com.drarano.dlinknetworkassistant.base.holder.setting.EmptyHolder;
import com.drarano.dlinknetworkassistant.base.holder.setting.OptionHolder;
import com.drarano.dlinknetworkassistant.base.holder.setting.PanelHolder;
import com.drarano.dlinknetworkassistant.base.holder.setting.SnmpHolder;
import com.drarano.dlinknetworkassistant.feature.setting.ip.IpEditViewHolder;
import com.drarano.resource.model.base.ItemBase;
import com.drarano.resource.model.config.ItemSwitch;
import com.drarano.resource.model.device.ItemDevice;
import com.drarano.resource.model.device.ItemInfo;
import com.drarano.resource.model.device.ItemType;
import com.drarano.resource.model.setting.ItemEdit;
import com.drarano.resource.model.setting.ItemOption;
import com.drarano.resource.model.setting.ItemPanel;
import com.drarano.resource.model.setting.ItemSetting;
import com.drarano.resource.model.setting.ItemSnmpCommunity;

import java.util.List;

/**
 * Implements the holder callbacks as well as the manager listener, so one instance is handed to
 * every holder it creates and to the manager.
 */
public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements BaseHolder.ItemListener, ItemChangeListener, SwitchHolder.SwitchLabelProvider,
        ItemBinderContract,
        IpEditViewHolder.IpEditClickListener {

    /**
     * Source of the editing flag. It is null after release(), which makes isEditing() return true.
     */
    protected ItemTextProvider provider;

    protected ItemManager manager;

    /**
     * Registers itself as the manager's listener here, so the manager reports its changes to this
     * adapter from construction on.
     */
    public ItemAdapter(ItemManager manager, ItemTextProvider provider) {
        this.manager = manager;
        this.manager.setListener(this);
        this.provider = provider;
    }

    /**
     * attachToRoot is false because RecyclerView attaches holder views itself.
     */
    protected View inflateLayout(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * Types 2 and 7 share the device layout. Any other type, including the -1 returned for an
     * out-of-range position, gets an EmptyHolder with no listener.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new TypeHolder(inflateLayout(R.layout.item_expand_type, parent), this);
            case 3:
                return new InfoHolder(inflateLayout(R.layout.item_expand_info, parent), this);
            case 2:
            case 7:
                return new DeviceHolder(inflateLayout(R.layout.item_expand_device, parent), this);
            case 4:
                return new SwitchHolder(inflateLayout(R.layout.item_switch, parent), this);
            case 9:
                return new IpEditViewHolder(inflateLayout(R.layout.item_edit, parent), this);
            case 8:
                return new OptionHolder(inflateLayout(R.layout.item_option, parent), this);
            case 14:
                return new SnmpHolder(inflateLayout(R.layout.item_community_edit, parent), this);
            case 15:
                return new PanelHolder(inflateLayout(R.layout.item_community_panel, parent), this);
            case 16:
                return new AddHolder(inflateLayout(R.layout.item_empty_add, parent), this);
            default:
                return new EmptyHolder(inflateLayout(R.layout.item_empty, parent));
        }
    }

    /**
     * A position outside 0 to getItemCount()-1 yields -1, which falls to EmptyHolder at creation
     * and matches no bind case.
     */
    @Override
    public int getItemViewType(int position) {
        return (position < getItemCount() && position >= 0)
                ? manager.getItem(position).getItemType() : -1;
    }

    public boolean hasProvider() {
        return provider != null;
    }

    /**
     * Detaches both sides. Without a provider isEditing() is true, so notifications stop, and
     * without a listener the manager's isReady() is false, so toggleSelection does nothing.
     */
    public void release() {
        this.provider = null;
        this.manager.clearListener();
    }


    /**
     * Returns null when the row at position is not an instance of clazz. On a match it stamps the
     * position into item.id, which applyEdit later relies on to find the same row.
     */
    protected <T extends ItemBase> T getItemAt(int position, Class<T> clazz) {
        //noinspection unchecked
        if (position < getItemCount() && clazz.isInstance(this.manager.getItem(position))) {
            ItemBase item = this.manager.getItem(position);
            item.id = position;
            return (T) item;
        }
        return null;
    }

    public List<ItemBase> getBoundItems() {
        return this.manager.getItems();
    }

    @Override
    public int getItemCount() {
        return this.manager.getItemCount();
    }

    /**
     * Only the listed view ids toggle selection, and any other id is ignored. The toggle then
     * comes back through onItemChanged, onItemInserted or the range callbacks.
     */
    @Override
    public void onItemClick(View v, int position) {
        switch (v.getId()) {
            case R.id.type_item:
            case R.id.type_expand:
            case R.id.device_item:
            case R.id.info_item:
            case R.id.setting_item:
                if (!isEditing()) {
                    this.manager.toggleSelection(position);
                }
                break;
        }
    }

    /**
     * With no provider this returns true, so a released adapter blocks every update as if editing.
     */
    @Override
    public boolean isEditing() {
        return this.hasProvider() ? this.provider.isEditing()
                : true;
    }

    /**
     * This callback and the insert and remove callbacks below only skip the RecyclerView
     * notification while editing. The manager's list has already changed by the time they run.
     */
    @Override
    public void onItemChanged(int position) {
        if (!isEditing()) notifyItemChanged(position);
    }

    /**
     * The on label of a switch row is the DHCP mode string, and getOffText gives the static mode
     * string.
     */
    @Override
    public String getOnText(Context context) {
        return context.getString(R.string.landing_ip_mode_dhcp);
    }

    @Override
    public void onIconClick(int id, ImageView icon) {

    }

    @Override
    public void onItemInserted(int position) {
        if (!isEditing()) notifyItemInserted(position);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        if (!isEditing()) notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public void onItemRemoved(int id) {
        if (!isEditing()) notifyItemRemoved(id);
    }

    /**
     * item.id must be the row position, as stamped during binding. The name is copied into the
     * stored row at that position and the row is then redrawn.
     */
    public void applyEdit(ItemEdit item) {
        if (!isEditing() && item != null) {
            this.manager.updateItemName(item);
            notifyItemChanged(item.id);
        }
    }

    @Override
    public void onItemSelect(boolean isChecked, int viewId, int position) {
    }

    @Override
    public String getOffText(Context context) {
        return context.getString(R.string.landing_ip_mode_static);
    }


    @Override
    public void onItemRangeInserted(int startPosition, int itemCount) {
        if (!isEditing()) notifyItemRangeInserted(startPosition, itemCount);
    }

    /**
     * Each case fetches the row as the class its type implies. A mismatch returns null and leaves
     * the holder unbound. Type 3 also receives the manager's selected index, type 7 binds an
     * ItemSetting through the same DeviceHolder as type 2, and type 16 and unknown types have no
     * bind step.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemBase item;
        switch (getItemViewType(position)) {
            case 14:
                item = getItemAt(position, ItemSnmpCommunity.class);
                if (item != null)
                    ((SnmpHolder) holder).bindCommunity((ItemSnmpCommunity) item, provider);
                break;
            case 9:
                item = getItemAt(position, ItemEdit.class);
                ItemEdit editItem = (ItemEdit) item;
                if (editItem != null)
                    ((IpEditViewHolder) holder).bind(editItem);
                break;
            case 8:
                item = getItemAt(position, ItemOption.class);
                if (item != null)
                    ((OptionHolder) holder).bindOption((ItemOption) item);
                break;
            case 4:
                item = getItemAt(position, ItemSwitch.class);
                if (item != null)
                    ((SwitchHolder) holder).bind((ItemSwitch) item);
                break;
            case 3:
                item = getItemAt(position, ItemInfo.class);
                if (item != null)
                    ((InfoHolder) holder).bindInfo((ItemInfo) item, this.manager.getSelectedIndex());
                break;
            case 1:
                item = getItemAt(position, ItemType.class);
                if (item != null)
                    ((TypeHolder) holder).bindType((ItemType) item);
                break;
            case 7:
                item = getItemAt(position, ItemSetting.class);
                if (item != null)
                    ((DeviceHolder) holder).bindDevice((ItemSetting) item);
                break;
            case 15:
                item = getItemAt(position, ItemPanel.class);
                if (item != null)
                    ((PanelHolder) holder).bindPanel((ItemPanel) item);
                break;
            case 2:
                item = getItemAt(position, ItemDevice.class);
                if (item != null)
                    ((DeviceHolder) holder).bindDevice((ItemDevice) item);
                break;
        }
    }
}
