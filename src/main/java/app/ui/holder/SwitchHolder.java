/*
 * Binds a titled switch row whose optional side label shows on or off text supplied by the
 * listener. bind pushes an ItemSwitch into the views. User toggles update the label and go to the
 * listener's onItemSelect. The toggle caused by bind itself is swallowed through the suppressEvent
 * flag.
 */
package app.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.holder.setting.BaseHolder;
import com.drarano.resource.model.config.ItemSwitch;

public class SwitchHolder extends BaseHolder implements CompoundButton.OnCheckedChangeListener {

    public interface SwitchLabelProvider extends ItemListener {
        String getOnText(Context context);

        String getOffText(Context context);
    }

    private TextView titleView;
    private TextView onView;
    private SwitchCompat switchView;
    /**
     * Set by bind just before a setChecked that will fire onCheckedChanged, and cleared by that
     * callback.
     */
    private boolean suppressEvent = false;

    public SwitchHolder(View itemView, SwitchLabelProvider listener) {
        super(itemView, listener);
        titleView = itemView.findViewById(R.id.switch_title);
        onView = itemView.findViewById(R.id.switch_on);
        switchView = itemView.findViewById(R.id.switch_turn);
        switchView.setOnCheckedChangeListener(this);
    }

    private void updateOnText(boolean isChecked) {
        // With no listener the label keeps whatever text it had.
        if (listener != null) {
            onView.setText(isChecked
                    ? ((SwitchLabelProvider) listener).getOnText(itemView.getContext())
                    : ((SwitchLabelProvider) listener).getOffText(itemView.getContext()));
        }
    }

    public View getView() {
        return itemView;
    }

    public void bind(ItemSwitch item) {
        switchView.setVisibility(item.isChangeable ? View.VISIBLE : View.GONE);
        switchView.setEnabled(item.hasCheck);
        titleView.setText(item.title);
        // True only when the checked state will actually change, since the callback fires only on
        // a change; set on an equal state, the flag would stay true and swallow the user's next
        // real toggle. Example: switch on and item.selected false gives true, and the resulting
        // callback returns early.
        suppressEvent = switchView.isChecked() != item.selected;
        switchView.setChecked(item.selected);
        if (item.isOnVisible) {
            updateOnText(item.selected);
        }
        onView.setVisibility(item.isOnVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.switch_turn) {
            if (suppressEvent) {
                suppressEvent = false;
                return;
            }

            updateOnText(isChecked);

            if (listener != null) {
                listener.onItemSelect(isChecked, buttonView.getId(), getPosition());
            }
        }
    }
}
