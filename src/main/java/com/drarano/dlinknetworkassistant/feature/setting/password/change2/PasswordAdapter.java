/*
 * Extends ItemAdapter so that rows of view type 12 render as editable password fields. Those rows
 * get a PasswordHolder bound to the ItemPassword at that position in the PasswordItemList. Tapping
 * one sends edit arguments for its position to the host. All other view types fall through to the
 * base adapter.
 */
package com.drarano.dlinknetworkassistant.feature.setting.password.change2;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import settings.edit.EditInfoResultListener;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.holder.setting.PasswordHolder;
import com.drarano.dlinknetworkassistant.base.adapter.ItemAdapter;
import com.drarano.dlinknetworkassistant.base.contract.ItemTextProvider;
import com.drarano.resource.model.setting.ItemPassword;

public class PasswordAdapter extends ItemAdapter {
    private EditInfoResultListener listener;
    private PasswordItemList itemList;

    PasswordAdapter(PasswordItemList manager, ItemTextProvider provider,
                    EditInfoResultListener listener) {
        super(manager, provider);
        this.listener = listener;
        // The base class stores the manager passed to super, and it is cast back here to reach
        // buildEditArgs and the typed items.
        this.itemList = (PasswordItemList) this.manager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 12) {
            return new PasswordHolder(inflateLayout(R.layout.item_edit, parent), (position -> {
                if (listener != null) {
                    // Request code 3 matches the edit state that
                    // PasswordSettingUtils.createChangeArguments uses.
                    listener.deliverBundleResult(3, itemList.buildEditArgs(position));
                }
            }));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type, not the position, picks the branch, so the cast to ItemPassword relies on
        // type-12 rows holding ItemPassword items.
        if (getItemViewType(position) == 12) {
            PasswordHolder holder1 = (PasswordHolder) holder;
            holder1.bindPassword((ItemPassword) itemList.getItem(position));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }
}
