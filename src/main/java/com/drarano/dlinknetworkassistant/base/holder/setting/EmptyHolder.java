/*
 * Shows a placeholder message for an empty list. The holder's root view must itself be a TextView,
 * because the constructor casts it.
 */
package com.drarano.dlinknetworkassistant.base.holder.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarano.resource.model.setting.ItemEmpty;

public class EmptyHolder extends RecyclerView.ViewHolder {
    private TextView titleView;

    public EmptyHolder(View view) {
        super(view);
        titleView = (TextView) view;
    }

    public void bindEmpty(ItemEmpty item) {
        // A null or empty message leaves whatever text the view already has.
        if (!TextUtils.isEmpty(item.message)) {
            titleView.setText(item.message);
        }
    }
}
