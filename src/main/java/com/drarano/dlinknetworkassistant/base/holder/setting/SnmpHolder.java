/*
 * Binds one SNMP community row: a title from its access type, a name, and a remove icon or delete
 * button chosen by the item's status. Titles come from an ItemTextProvider passed on each bind,
 * which receives the string resource id chosen by typeLabelRes. The row, the remove icon and the
 * delete button all share onClick, but only the icon and the button are forwarded to the
 * ItemListener, with the adapter position.
 */
package com.drarano.dlinknetworkassistant.base.holder.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.contract.ItemTextProvider;
import com.drarano.resource.model.setting.ItemSnmpCommunity;

public class SnmpHolder extends BaseHolder implements View.OnClickListener {
    private ImageButton removeIcon;
    private Button deleteButton;
    private TextView titleView;
    private TextView nameView;

    public SnmpHolder(View view, ItemListener listener) {
        super(view, listener);
        removeIcon = view.findViewById(R.id.item_community_remove_icon);
        deleteButton = view.findViewById(R.id.item_community_delete);
        titleView = view.findViewById(R.id.item_community_title);
        nameView = view.findViewById(R.id.item_community_name);
        WindowUtils.setClickAndDoubleTap(removeIcon, this);
        WindowUtils.setClickAndDoubleTap(deleteButton, this);
        WindowUtils.setClickAndDoubleTap(view, this);
    }

    public void bindCommunity(ItemSnmpCommunity item, ItemTextProvider itemText) {
        // Without a text provider nothing is bound, not even the status buttons, so a recycled row
        // keeps its previous state.
        if (itemText == null) return;
        // A null snmp, a type of 0 or below, or a null name leaves the matching view unchanged.
        if (item.snmp != null) {
            if (item.snmp.getType() > 0) {
                titleView.setText(itemText.getTitle(typeLabelRes(item.snmp.getType())));
            }
            if (item.snmp.getName() != null) {
                nameView.setText(item.snmp.getName());
            }
        }
        // Status 3 shows only the delete button, 2 shows only the remove icon, and 1 shows
        // neither. Any other value leaves both as this holder last had them.
        switch (item.getStatus()) {
            case 3:
                removeIcon.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                removeIcon.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                break;
            case 1:
                removeIcon.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (hasListener()) {
            switch (v.getId()) {
                case R.id.item_community_delete:
                case R.id.item_community_remove_icon:
                    listener.onItemClick(v, getAdapterPosition());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps type 1 to the read-only label and 2 to the read-write label. Any other type gives -1,
     * which bindCommunity passes on to getTitle.
     */
    private int typeLabelRes(int type) {
        switch (type) {
            case 1:
                return R.string.snmp_community_read_only;
            case 2:
                return R.string.snmp_community_read_write;
            default:
                return -1;
        }
    }
}
