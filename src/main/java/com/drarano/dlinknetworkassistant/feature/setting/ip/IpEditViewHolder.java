/*
 * Binds an ItemEdit to a row that shows a title, a value and an edit icon. Row clicks go to an
 * IpEditClickListener when the base holder has one.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.network2.IpAddressUtils;
import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.holder.setting.BaseHolder;
import com.drarano.resource.model.setting.ItemEdit;

public class IpEditViewHolder extends BaseHolder implements View.OnClickListener {

    private IpEditClickListener listener;
    private TextView titleView;
    private TextView nameView;
    private ImageView editableIcon;
    private View itemView;

    public IpEditViewHolder(View itemView, IpEditClickListener listener) {
        super(itemView, listener);
        titleView = (TextView) itemView.findViewById(R.id.item_edit_title);
        nameView = (TextView) itemView.findViewById(R.id.item_edit_name);
        editableIcon = (ImageView) itemView.findViewById(R.id.item_edit_editable);
        this.itemView = itemView;
        // Makes this holder the row's click handler through WindowUtils, so taps reach onClick.
        WindowUtils.setClickAndDoubleTap(itemView, this);
        // Without a listener the field stays null, and every callback below is skipped by the
        // hasListener checks.
        if (hasListener()) {
            this.listener = (IpEditClickListener) super.listener;
        }
    }

    public void bind(ItemEdit item) {
        // The item's id is overwritten with the current adapter position on every bind.
        item.id = getAdapterPosition();
        // title is a string resource id, and a value of 0 or less leaves the old title text in
        // place.
        if (item.title > 0) {
            titleView.setText(item.title);
        }
        if (item.name != null) {
            String name = item.name;
            // The subnet row's value is shown reformatted with IpAddressUtils.formatWithBitCount.
            if (item.title == R.string.ip_setting_subnet) {
                name = IpAddressUtils.formatWithBitCount(item.name);
            }
            nameView.setText(name);
        }
        editableIcon.setVisibility(item.editable ? View.VISIBLE : View.GONE);
        if (hasListener()) {
            // onIconClick fires during bind, not on a tap, and hands the listener the position and
            // icon view.
            listener.onIconClick(getAdapterPosition(), editableIcon);
        }
        // The row is enabled only when the item's hasCheck is set.
        itemView.setEnabled(item.hasCheck);
    }

    @Override
    public void onClick(View v) {
        if (hasListener()) {
            listener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface IpEditClickListener extends ItemListener {

        void onIconClick(int id, ImageView view);

    }

}
