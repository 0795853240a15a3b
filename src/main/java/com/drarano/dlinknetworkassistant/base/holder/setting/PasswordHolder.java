/*
 * Binds a row with a title and a password value, and shows an edit icon only when the item is
 * editable. Any tap on the row reports only the adapter position to PasswordListener, so the
 * caller looks up the item at that position to decide what to do.
 */
package com.drarano.dlinknetworkassistant.base.holder.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.resource.model.setting.ItemPassword;

public class PasswordHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView titleView;
    private TextView nameView;
    private ImageView editableIcon;
    private PasswordListener listener;

    public PasswordHolder(View view, PasswordListener listener) {
        super(view);
        titleView = view.findViewById(R.id.item_edit_title);
        nameView = view.findViewById(R.id.item_edit_name);
        editableIcon = view.findViewById(R.id.item_edit_editable);
        view.setOnClickListener(this);
        this.listener = listener;
    }

    public void bindPassword(ItemPassword item) {
        titleView.setText(item.title);
        // The name view shows whatever getPassword returns, not a raw field.
        nameView.setText(item.getPassword());
        editableIcon.setVisibility(item.editable ? View.VISIBLE : View.GONE);
    }

    public interface PasswordListener {
        void onPasswordClick(int position);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onPasswordClick(getAdapterPosition());
        }
    }
}
