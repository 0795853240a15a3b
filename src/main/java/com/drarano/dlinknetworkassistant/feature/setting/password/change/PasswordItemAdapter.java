/*
 * Shows the model's password rows in a RecyclerView, one PasswordHolder per ItemPassword. A tap on
 * a row asks the model for that row's bundle and passes it to the navigator with code 3, until the
 * fragment clears the navigator.
 */
package com.drarano.dlinknetworkassistant.feature.setting.password.change;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.device.connection.api.ItemBinderContract;
import settings.edit.EditInfoResultListener;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.holder.setting.PasswordHolder;

public class PasswordItemAdapter extends RecyclerView.Adapter<PasswordHolder> implements ItemBinderContract {

    private EditInfoResultListener navigator;
    private PasswordEditModel model;

    PasswordItemAdapter(PasswordEditModel editModel, EditInfoResultListener listener) {
        navigator = listener;
        model = editModel;
    }

    @Override
    public void onBindViewHolder(PasswordHolder holder, int position) {
        // Positions outside the model's current count are left unbound.
        if (position >= 0 && position < getItemCount()) {
            holder.bindPassword(model.getPassword(position));
        }
    }

    @Override
    public int getItemCount() {
        return model.getCount();
    }

    public boolean hasNavigator() {
        return navigator != null;
    }

    /**
     * Called from the fragment's onDestroy.
     */
    public void clearNavigator() {
        navigator = null;
    }

    @Override
    public PasswordHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new PasswordHolder(inflater.inflate(R.layout.item_edit, parent, false),
                position -> {
                    if (hasNavigator()) {
                        navigator.deliverBundleResult(3, model.buildPasswordBundle(position));
                    }
                });
    }
}
