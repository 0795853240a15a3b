/*
 * Binds a spinner-style row that shows a title and the name of the selected value, and forwards
 * every tap on the row to the ItemListener.
 */
package com.drarano.dlinknetworkassistant.base.holder.setting;

import android.view.View;
import android.widget.TextView;

import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.resource.model.setting.ItemSpinner;

public class SpinnerHolder extends BaseHolder implements View.OnClickListener {
    private TextView titleView;
    private TextView nameView;

    public SpinnerHolder(View view, ItemListener listener) {
        super(view, listener);
        titleView = view.findViewById(R.id.item_edit_title);
        nameView = view.findViewById(R.id.item_edit_name);
        WindowUtils.setClickAndDoubleTap(view, this);
    }

    public void bindSpinner(ItemSpinner item) {
        titleView.setText(item.title);
        // An item with no selection (-1) but a non-empty name is set to index 0. This writes into
        // the model before getName is read.
        if (item.selectId == -1 && !item.isNameEmpty()) {
            item.selectId = 0;
        }
        nameView.setText(item.getName());
    }

    @Override
    public void onClick(View view) {
        if (hasListener()) {
            listener.onItemClick(view, getAdapterPosition());
        }
    }
}
