/*
 * Binds a panel header with a title and add and remove buttons, whose visibility and selected
 * state come from flags on ItemPanel. Only the two buttons are registered for taps, and onClick
 * forwards them with the adapter position when a listener exists.
 */
package com.drarano.dlinknetworkassistant.base.holder.setting;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.resource.model.setting.ItemPanel;

public class PanelHolder extends BaseHolder implements View.OnClickListener {
    private TextView panelTitle;
    private ImageButton addButton;
    private ImageButton removeButton;

    public PanelHolder(View view, ItemListener listener) {
        super(view, listener);
        panelTitle = view.findViewById(R.id.panel_community_title);
        addButton = view.findViewById(R.id.panel_community_add);
        removeButton = view.findViewById(R.id.panel_community_remove);
        WindowUtils.setClickAndDoubleTap(addButton, this);
        WindowUtils.setClickAndDoubleTap(removeButton, this);
    }

    public void bindPanel(ItemPanel item) {
        panelTitle.setText(item.title);
        // Each hide flag removes its button with GONE. The selected state is still set on a hidden
        // button, so it is already correct if a later bind shows the button again.
        removeButton.setVisibility(item.isDeleteIconHide ? View.GONE : View.VISIBLE);
        addButton.setVisibility(item.isAddIconHide ? View.GONE : View.VISIBLE);
        removeButton.setSelected(item.deleteIconSelected);
        addButton.setSelected(item.addIconSelected);
    }

    @Override
    public void onClick(View v) {
        if (hasListener()) {
            switch (v.getId()) {
                case R.id.panel_community_add:
                case R.id.panel_community_remove:
                    listener.onItemClick(v, getAdapterPosition());
                    break;
                default:
                    break;
            }
        }
    }
}
