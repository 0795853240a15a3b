/*
 * Common base for the list holders that report taps through one ItemListener. It keeps the item's
 * root view and the listener for subclasses.
 */
package com.drarano.dlinknetworkassistant.base.holder.setting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.device.connection.api.ItemBinderContract;

public abstract class BaseHolder extends RecyclerView.ViewHolder implements ItemBinderContract {
    protected View rootView;
    protected ItemListener listener;

    public BaseHolder(View view, ItemListener l) {
        super(view);
        rootView = view;
        listener = l;
    }

    /**
     * Lets subclasses skip their callbacks when no listener was given.
     */
    public boolean hasListener() {
        return listener != null;
    }

    public interface ItemListener {
        void onItemClick(View view, int position);

        void onItemSelect(boolean isChecked, int viewId, int position);
    }
}
