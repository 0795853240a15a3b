/*
 * RecyclerView adapter for the confirm list. It builds an IpConfirmModel from the fragment's
 * arguments and draws one row per model device. Row clicks from ConfirmViewHolder come back as
 * positions, and the model turns each into an edit Bundle handed to the OnEditRequestListener.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip.multi.confirm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.resource.model.setting.ItemSetting;
import app.device.connection.api.ItemBinderContract;

public class ConfirmAdapter extends RecyclerView.Adapter<ConfirmViewHolder> implements ConfirmViewHolder.OnItemClickListener, ItemBinderContract {

    private IpConfirmModel model;
    private OnEditRequestListener listener;

    ConfirmAdapter(int slideSetting, Bundle args, OnEditRequestListener listener) {
        // The model owns the device list; the fragment fetches it through getModel, so both work
        // on this one instance.
        model = new IpConfirmModel(slideSetting, args, listener);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ConfirmViewHolder holder, int position) {
        // A position at or past the model's count leaves the row unbound.
        if (model.getCount() > position) {
            ItemSetting device = model.getDevice(position);
            holder.bind(device);
        }
    }

    @Override
    public int getItemCount() {
        return model.getCount();
    }

    public IpConfirmModel getModel() {
        return model;
    }

    public boolean hasListener() {
        return listener != null;
    }

    @Override
    public void onItemClick(int position) {
        // Without a listener clicks are dropped and no edit Bundle is built.
        if (hasListener()) {
            Bundle args = model.createEditBundle(position);
            listener.onEditRequested(args);
        }
    }

    @Override
    public ConfirmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ip_confirm, parent, false);
        // The adapter itself is the holder's click listener.
        return new ConfirmViewHolder(rootView, this);
    }

    /**
     * Implemented by the host fragment to open an editor with the Bundle from createEditBundle.
     */
    interface OnEditRequestListener {
        void onEditRequested(Bundle args);
    }

}
