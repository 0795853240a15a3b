/*
 * Makes the whole row view clickable and reports each tap to the inherited listener, together with
 * the view and this holder's position.
 */
package app.ui.holder;

import android.view.View;

import com.drarano.dlinknetworkassistant.base.holder.setting.BaseHolder;

public class RowClickHolder extends BaseHolder implements View.OnClickListener {

    public RowClickHolder(View itemView, ItemListener listener) {
        super(itemView, listener);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick(v, getPosition());
    }
}
