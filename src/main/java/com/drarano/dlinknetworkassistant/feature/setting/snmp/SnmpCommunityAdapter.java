/*
 * Turns clicks and switch toggles on the SNMP community list into changes on its SnmpConfigItems
 * model and reports them to a CommunityListener. Clicks are routed by view id. The add controls
 * ask the listener to open an add screen, and the remove panel toggles delete mode. A row's delete
 * control removes that community, and a row's remove icon marks that row active. handleIntent
 * feeds the add screen's returned intent back into the model.
 */
package com.drarano.dlinknetworkassistant.feature.setting.snmp;

import android.content.Intent;
import android.view.View;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.adapter.ItemAdapter;
import com.drarano.dlinknetworkassistant.base.contract.ItemTextProvider;

public class SnmpCommunityAdapter<T extends SnmpConfigItems> extends ItemAdapter {
    private CommunityListener listener;
    private T model;

    public interface CommunityListener extends ItemTextProvider {
        void onCommunityChanged();

        void onAddRequested();
    }

    public SnmpCommunityAdapter(T model, CommunityListener listener) {
        super(model, listener);
        // The model is read back from the base class field and cast to T. The listener is kept
        // only when the base class reports a provider, which is why every listener call below is
        // guarded by hasProvider.
        this.model = (T) manager;
        if (hasProvider()) {
            this.listener = (CommunityListener) provider;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.panel_community_add:
            case R.id.item_empty_add:
                onAddClicked(view);
                break;

            case R.id.panel_community_remove:
                // The remove panel's own selected state decides delete mode: it flips, and the new
                // value is pushed to the rows and the panel in the model.
                view.setSelected(!view.isSelected());
                getModel().setDeleteIconSelected(view.isSelected());
                break;

            case R.id.item_community_delete:
                getModel().removeCommunity(position);
                if (hasProvider()) {
                    listener.onCommunityChanged();
                }
                break;

            case R.id.item_community_remove_icon:
                getModel().setActiveCommunity(position, this);
                break;

            default:
                super.onItemClick(view, position);
                break;
        }
    }

    public T getModel() {
        return model;
    }

    public void handleIntent(Intent dataIntent) {
        if (model.addCommunityFromIntent(dataIntent)) {
            // The list is redrawn only when the intent actually produced a new community.
            notifyDataSetChanged();
        }
    }

    public void onAddClicked(View addPanel) {
        // Add clicks are ignored while the adapter is editing.
        if (!isEditing()) {
            addPanel.setSelected(true);
            // Starting an add turns off delete mode on both the rows and the panel.
            getModel().setDeleteIconSelected(false);
            if (addPanel.isSelected() && hasProvider()) {
                listener.onAddRequested();
            }
        }
    }

    @Override
    public void onItemSelect(boolean selected, int id, int position) {
        // Only the switch with id switch_turn changes the model; toggles from other switch ids
        // have no effect here.
        if (id == R.id.switch_turn) {
            getModel().setSwitchState(selected);
            if (hasProvider()) {
                listener.onCommunityChanged();
            }
        }
    }
}
