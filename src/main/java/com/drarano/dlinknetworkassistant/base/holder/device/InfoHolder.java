/*
 * Binds the detail row for a device from an ItemInfo. It shows either the error message or the
 * firmware, IP mode, hardware and protocol values, depending on whether the device failed or the
 * setting for settingType failed. Clicks on the whole row go to the ItemListener when the view id
 * is info_item.
 */
package com.drarano.dlinknetworkassistant.base.holder.device;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.holder.setting.BaseHolder;
import com.drarano.resource.model.device.ItemInfo;

public class InfoHolder extends BaseHolder implements View.OnClickListener {
    private TextView firmwareText;
    private TextView dhcpText;
    private TextView hardwareText;
    private TextView protocolText;
    private TextView errorText;
    private ConstraintLayout messageLayout;

    public InfoHolder(View view, ItemListener listener) {
        super(view, listener);
        firmwareText = view.findViewById(R.id.info_fw);
        dhcpText = view.findViewById(R.id.info_dhcp);
        hardwareText = view.findViewById(R.id.info_hw);
        protocolText = view.findViewById(R.id.info_protocol);
        errorText = view.findViewById(R.id.info_error);
        messageLayout = view.findViewById(R.id.info_message);
        view.setOnClickListener(this);
    }

    /**
     * True if the device itself failed or the given setting failed.
     */
    private boolean hasError(ItemInfo item, int settingType) {
        return item.isDeviceError() || item.isError(settingType);
    }

    public void bindInfo(ItemInfo item, int settingType) {
        // The message layout and the error text are exclusive, so exactly one of them is visible;
        // both use hasError so they always agree.
        messageLayout.setVisibility(hasError(item, settingType) ? View.GONE : View.VISIBLE);
        errorText.setVisibility(hasError(item, settingType) ? View.VISIBLE : View.GONE);
        // This is the same test as hasError. In the error branch the detail text views are not
        // reset, so a recycled holder keeps their values from an earlier bind.
        if (item.isError(settingType) || item.isDeviceError()) {
            errorText.setText(item.errorMessage);
        } else {
            firmwareText.setText(item.firmware);
            // isDHCP picks between the DHCP and static IP-mode string resources.
            dhcpText.setText(item.isDHCP
                    ? R.string.landing_ip_mode_dhcp
                    : R.string.landing_ip_mode_static);
            hardwareText.setText(item.hardware);
            protocolText.setText(item.protocol);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the view with id info_item is forwarded, together with the holder's current adapter
        // position.
        switch (view.getId()) {
            case R.id.info_item:
                listener.onItemClick(view, getAdapterPosition());
                break;
            default:
                break;
        }
    }
}
