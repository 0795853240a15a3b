/*
 * Binds a group header row for an ItemType, with a device count and a title chosen by its
 * category. Taps on the row or its expand button go to the ItemListener. Both views are registered
 * through WindowUtils.setClickAndDoubleTap and share onClick, which passes on the tapped view so
 * the listener can tell the two apart by id.
 */
package com.drarano.dlinknetworkassistant.base.holder.device;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.adapter.ItemBuilder;
import com.drarano.dlinknetworkassistant.base.holder.setting.BaseHolder;
import com.drarano.resource.model.device.ItemType;

public class TypeHolder extends BaseHolder implements View.OnClickListener {
    private TextView numberText;
    private TextView titleText;
    private ImageButton expandButton;

    public TypeHolder(View view, ItemListener listener) {
        super(view, listener);
        titleText = view.findViewById(R.id.type_title);
        expandButton = view.findViewById(R.id.type_expand);
        numberText = view.findViewById(R.id.type_number);
        WindowUtils.setClickAndDoubleTap(view, this);
        WindowUtils.setClickAndDoubleTap(expandButton, this);
    }

    public void bindType(ItemType item) {
        // Category -1 puts the count and the title in separate views. Category 0 leaves both texts
        // untouched. Any other value builds one title from the category name given by ItemBuilder
        // and the device count, for example "Name (3)" for three devices.
        switch (item.category) {
            case -1:
                numberText.setText(String.valueOf(item.devices.size()));
                titleText.setText(item.title);
                break;
            case 0:
                break;
            default:
                titleText.setText(String.format("%s (%s)",
                        ItemBuilder.getCategoryName(
                                rootView.getResources(), item.category),
                        String.valueOf(item.devices.size())));
                break;
        }
        // The row is enabled only when hasCheck is set, and the expand button's selected state
        // follows item.selected.
        rootView.setEnabled(item.hasCheck);
        expandButton.setSelected(item.selected);
    }

    @Override
    public void onClick(View view) {
        if (listener == null) return;
        switch (view.getId()) {
            case R.id.type_item:
            case R.id.type_expand:
                listener.onItemClick(view, getAdapterPosition());
                break;
            default:
                break;
        }
    }
}
