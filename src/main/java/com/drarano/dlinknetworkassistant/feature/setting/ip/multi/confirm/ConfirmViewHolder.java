/*
 * One confirm-list row: it shows a device's model, MAC and IP, and reports clicks on the row back
 * to the adapter as an adapter position.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip.multi.confirm;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.resource.model.setting.ItemSetting;

class ConfirmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView modelView;
    private TextView macView;
    private TextView ipView;
    private OnItemClickListener listener;

    ConfirmViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        modelView = itemView.findViewById(R.id.confirm_model);
        macView = itemView.findViewById(R.id.confirm_macAddress);
        ipView = itemView.findViewById(R.id.confirm_ipAddress);
        // Registers this holder as the row's click handler through WindowUtils.
        WindowUtils.setClickAndDoubleTap(itemView, this);
        this.listener = listener;
    }

    void bind(ItemSetting device) {
        modelView.setText(device.model);
        macView.setText(device.macAddress);
        ipView.setText(device.ipAddress);
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the view with id item_confirm are forwarded, so the row layout must give
        // that id to the view the click is registered on.
        if (v.getId() == R.id.item_confirm) {
            listener.onItemClick(getAdapterPosition());
        }
    }

    /**
     * Receives the adapter position of the clicked row.
     */
    interface OnItemClickListener {
        void onItemClick(int position);
    }

}
