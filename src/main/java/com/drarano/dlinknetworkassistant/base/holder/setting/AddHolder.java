/*
 * Shows an add button and reports taps on it to the ItemListener with the adapter position.
 */
package com.drarano.dlinknetworkassistant.base.holder.setting;

import android.view.View;
import android.widget.ImageButton;

import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;

public class AddHolder extends BaseHolder implements View.OnClickListener {
    private ImageButton addButton;
    private ItemListener callback;

    public AddHolder(View view, ItemListener listener) {
        super(view, listener);
        addButton = view.findViewById(R.id.item_empty_add);
        WindowUtils.setClickAndDoubleTap(addButton, this);
        // callback holds the same listener as the base field. onClick calls through callback after
        // hasListener checks the base field, so the two must stay the same object.
        callback = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_empty_add:
                if (hasListener()) callback.onItemClick(view, getAdapterPosition());
                break;
            default:
                break;
        }
    }
}
