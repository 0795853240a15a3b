/*
 * Binds one device row in a RecyclerView list. The constructor looks up the name, model, IP, MAC
 * and arrow views once, and bindDevice fills them from an ItemDevice each time the adapter reuses
 * the holder. Taps on the row reach onClick through WindowUtils.setClickAndDoubleTap, and onClick
 * forwards them to the shared ItemListener with the current adapter position only when the tapped
 * view's id is device_item.
 */
package com.drarano.dlinknetworkassistant.base.holder.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.holder.setting.BaseHolder;
import com.drarano.resource.model.device.ItemDevice;

public class DeviceHolder extends BaseHolder implements View.OnClickListener {
    private TextView deviceName;
    private TextView deviceModel;
    private TextView deviceIp;
    private TextView deviceMac;
    private ImageView expandArrow;

    public DeviceHolder(View view, ItemListener listener) {
        super(view, listener);
        deviceName = view.findViewById(R.id.expand_device_name);
        deviceModel = view.findViewById(R.id.expand_device_model);
        deviceIp = view.findViewById(R.id.expand_device_ip);
        deviceMac = view.findViewById(R.id.expand_device_mac);
        expandArrow = view.findViewById(R.id.expand_device_arrow);
        WindowUtils.setClickAndDoubleTap(view, this);
    }

    public void bindDevice(ItemDevice device) {
        deviceName.setText(device.name);
        deviceModel.setText(device.model);
        deviceIp.setText(device.ipAddress);
        deviceMac.setText(device.macAddress);
        // A device with no info has nothing to expand, so the arrow is removed; otherwise the
        // arrow's selected state follows device.selected.
        if (device.info == null) {
            expandArrow.setVisibility(View.GONE);
        } else {
            expandArrow.setVisibility(View.VISIBLE);
            expandArrow.setSelected(device.selected);
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener attached, taps are dropped.
        if (!hasListener()) return;
        switch (view.getId()) {
            case R.id.device_item:
                listener.onItemClick(view, getAdapterPosition());
                break;
            default:
                break;
        }
    }
}
