/*
 * Binds a selectable option row: a title, and a check icon whose visibility shows whether the item
 * can be checked and whether it is selected. Taps on the icon or on the row go to the ItemListener
 * without any filtering by id.
 */
package com.drarano.dlinknetworkassistant.base.holder.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.resource.model.setting.ItemOption;

public class OptionHolder extends BaseHolder implements View.OnClickListener {
    private ImageView optionIcon;
    private TextView optionTitle;

    public OptionHolder(View view, ItemListener listener) {
        super(view, listener);

        optionIcon = view.findViewById(R.id.option_icon);
        optionTitle = view.findViewById(R.id.option_title);
        WindowUtils.setClickAndDoubleTap(optionIcon, this);
        WindowUtils.setClickAndDoubleTap(view, this);
        this.listener = listener;
    }

    public void bindOption(ItemOption item) {
        optionTitle.setText(item.title);
        // An item without check support hides the icon and frees its space (GONE). A checkable but
        // unselected item keeps that space (INVISIBLE), so the title stays in place. A selected
        // item shows the icon.
        optionIcon.setVisibility(!item.hasCheck ? View.GONE : item.selected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (hasListener()) {
            listener.onItemClick(view, getAdapterPosition());
        }
    }
}
