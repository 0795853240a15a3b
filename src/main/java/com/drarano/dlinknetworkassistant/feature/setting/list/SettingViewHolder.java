/*
 * Binds one device row of the settings list and decides which status icons it shows. The texts and
 * the arrow come straight from the ItemSetting. The key icon shows only for unverified items, and
 * the status dot and the select icon depend on the item's ItemInfo and the current action code.
 * The row view and the select icon both register this holder through
 * WindowUtils.setClickAndDoubleTap, so both reach onClick. bindItem runs on every rebind, and each
 * bind resets the select icon's animation and image.
 */
package com.drarano.dlinknetworkassistant.feature.setting.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.network2.ViewAnimations;
import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.holder.setting.BaseHolder;
import com.drarano.resource.model.device.ItemInfo;
import com.drarano.resource.model.setting.ItemSetting;

public class SettingViewHolder extends BaseHolder
        implements View.OnClickListener {
    private TextView nameText, modelText;
    private TextView ipText, macText;
    private ImageView selectImage;
    private ImageView arrowImage;
    private ImageView keyImage;
    private ImageView stateImage;

    SettingViewHolder(View v, ItemListener listener) {
        super(v, listener);
        nameText = v.findViewById(R.id.setting_name);
        modelText = v.findViewById(R.id.setting_model);
        ipText = v.findViewById(R.id.setting_ip);
        macText = v.findViewById(R.id.setting_mac);
        arrowImage = v.findViewById(R.id.setting_arrow);
        selectImage = v.findViewById(R.id.setting_select);
        keyImage = v.findViewById(R.id.setting_key);
        stateImage = v.findViewById(R.id.setting_state);

        WindowUtils.setClickAndDoubleTap(v, this);
        WindowUtils.setClickAndDoubleTap(selectImage, this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The view passed is either the whole row or selectImage, so the listener can tell a
            // row tap from a select tap. getAdapterPosition gives the row's position at the moment
            // of the click.
            listener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * The same action code drives both the status dot and the select icon, so the caller must pass
     * the action the list is currently showing.
     */
    public void bindItem(ItemSetting source, int action) {
        nameText.setText(source.name);
        modelText.setText(source.model);
        ipText.setText(source.ipAddress);
        macText.setText(source.macAddress);
        arrowImage.setSelected(source.selected);
        updateStatusIcons(source.info, source.isChecked, action);
        // The key is hidden for verified items and visible for all others.
        keyImage.setVisibility(source.verified ? View.GONE: View.VISIBLE);
    }

    /**
     * The selected parameter receives the item's isChecked flag, not its selected flag; the arrow
     * uses selected.
     */
    private void updateStatusIcons(final ItemInfo info, final boolean selected, final int action) {
        // The dot is hidden unless info has a state for this action. When it has one, an error
        // shows the pink-red circle and a success shows the green circle.
        final boolean hasState = info.hasState(action);
        stateImage.setVisibility(hasState ? View.VISIBLE : View.GONE);
        if (hasState) {
            if (info.isError(action))
                stateImage.setImageResource(R.drawable.circle_pink_red);
            else if (info.isSuccess(action))
                stateImage.setImageResource(R.drawable.circle_green);
        }

        // Order matters: a reboot or reset spinner overrides the alert, and the alert overrides
        // the manage icon and the checkbox. A spin left from an earlier bind stops first.
        selectImage.clearAnimation();
        if (info.isRebooting || info.isReseting) {
            selectImage.setImageResource(R.drawable.cell_spinner);
            ViewAnimations.rotateSlowly(selectImage);
        } else if (info.isDeviceError()) {
            selectImage.setImageResource(R.drawable.cell_alert);
        } else if (action != 0 &&
                action != 5 &&
                action != 6 &&
                (info.isManaged() || info.isSuccess(7))) {
            // This is reached only when the action is not 0, 5 or 6 and the device is managed or
            // reports success for action 7. In that case the checked flag is not shown.
            selectImage.setImageResource(R.drawable.icon_dap_manage);
        } else {
            // This is the fallback checkbox selector, which shows isChecked. For example, a
            // managed device with no reboot, reset or error shows this under action 0, because the
            // manage branch excludes that action.
            selectImage.setImageResource(R.drawable.selector_select);
            selectImage.setSelected(selected);
        }
    }
}
