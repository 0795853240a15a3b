/*
 * Binds one editable IP range row: a select checkbox, from and to address fields, a delete button
 * and a message line. Typing in either field goes through validate to RangeValidator.updateRange,
 * with this holder as the host. The validator calls back onValidityChanged and onOverlapChanged,
 * which redraw the message here or ask the data source to refresh another row. The checkbox writes
 * straight into the ItemRange at this position, while bind pushes a stored ItemRange back into the
 * views. Focus on either field recolors both frames, and focus on the row itself calls the
 * listener's onClear.
 */
package app.ui.holder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.discover.range.RangeDataSource;
import app.discover.range.RangeValidator;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.holder.setting.BaseHolder;
import com.drarano.resource.model.base.Item;
import com.drarano.resource.model.config.ItemRange;

import java.util.List;

/**
 * Acts as RangeValidator.RangeHost, so the validator reaches the list through getItems and reports
 * results through the two callbacks at the bottom.
 */
public class RangeHolder extends BaseHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener, RangeValidator.RangeHost, TextView.OnEditorActionListener {

    interface RangeInputListener {
        void onInput(String text);
    }

    public interface RangeActionListener extends ItemListener {
        void onClear();
    }

    /**
     * Forwards only the final text of each edit to its listener; the other two TextWatcher hooks
     * are left empty.
     */
    class RangeTextWatcher implements TextWatcher {
        RangeInputListener listener;

        RangeTextWatcher(RangeInputListener listener) {
            this.listener = listener;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            listener.onInput(s.toString());
        }

    }

    private CheckBox rangeSelect;

    private EditText ipFromInput;

    private EditText ipToInput;

    private TextView messageView;

    private RangeDataSource dataSource;

    private RangeActionListener actionListener;

    public RangeHolder(View itemView, RangeDataSource dataSource, RangeActionListener listener) {
        super(itemView, listener);
        actionListener = listener;
        this.dataSource = dataSource;
        rangeSelect = itemView.findViewById(R.id.range_select);
        ipFromInput = itemView.findViewById(R.id.range_ip_from);
        ipToInput = itemView.findViewById(R.id.range_ip_to);
        ImageView deleteButton = itemView.findViewById(R.id.range_delete);
        messageView = itemView.findViewById(R.id.range_message);
        deleteButton.setOnClickListener(this);
        rangeSelect.setOnCheckedChangeListener(this);
        ipFromInput.setOnFocusChangeListener(this);
        ipToInput.setOnFocusChangeListener(this);
        // Each watcher passes null for the side that did not change, so validate can tell which
        // field was edited.
        ipFromInput.addTextChangedListener(new RangeTextWatcher(s -> validate(s, null)));
        ipToInput.addTextChangedListener(new RangeTextWatcher(s -> validate(null, s)));
        // Focus landing on the row view rather than on a field falls to the default branch of
        // onFocusChange and calls onClear.
        itemView.setOnFocusChangeListener(this);

        ipFromInput.setOnEditorActionListener(this);
        ipToInput.setOnEditorActionListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Casts without checking, so the item at this position must be an ItemRange.
        if (buttonView.getId() == R.id.range_select) {
            ((ItemRange) dataSource.getItem(getPosition())).selected = isChecked;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.range_delete) {
            actionListener.onItemClick(v, getPosition());
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            v.clearFocus();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after focus is cleared.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.range_ip_from:
            case R.id.range_ip_to:
                // Both frames change together, so either field gaining focus highlights the whole
                // pair and either one losing focus resets both.
                ipFromInput.setBackgroundResource(hasFocus ? R.drawable.corner_pink_frame_bg : R.drawable.corner_black_frame_bg);
                ipToInput.setBackgroundResource(hasFocus ? R.drawable.corner_pink_frame_bg : R.drawable.corner_black_frame_bg);
                break;
            default:
                actionListener.onClear();
                break;
        }
    }

    //region Range Input Validation
    private void validate(String ipFrom, String ipTo) {
        // A change to the from field is dropped unless that field has focus, so text set by bind
        // while the row is not being edited does not revalidate; the next check does the same for
        // the to field.
        if (ipTo == null && !ipFromInput.isFocused()) {
            return;
        }

        if (ipFrom == null && !ipToInput.isFocused()) {
            return;
        }

        // Passes the edited side and null for the other side; the validator answers through
        // onValidityChanged.
        RangeValidator.updateRange(this, getPosition(), ipFrom, ipTo);
    }

    /**
     * Invalid wins over overlap: valid and overlaid shows the overlap text, valid alone hides the
     * line, and invalid shows the invalid text whatever the overlap flag.
     */
    private void showMessage(boolean isValid, boolean isOverlaid) {
        if (isValid) {
            messageView.setVisibility(isOverlaid ? View.VISIBLE : View.GONE);
            if (isOverlaid) {
                messageView.setText(R.string.discovery_configuration_overlaid_ip);
            }
            return;
        }
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(R.string.discovery_configuration_invalid_ip);
    }
    //endregion

    public void bind(ItemRange itemRange) {
        rangeSelect.setChecked(itemRange.selected);
        ipFromInput.setText(itemRange.ipFrom);
        ipToInput.setText(itemRange.ipTo);
        showMessage(itemRange.valid, itemRange.isOverlaid);
    }

    @Override
    public List<Item> getItems() {
        return dataSource.getItems();
    }

    @Override
    public void onValidityChanged(boolean validChanged, boolean isValid) {
        // The message is redrawn only when validity flipped, and then with overlap false; overlap
        // state is redrawn by onOverlapChanged after the refresh below.
        if (validChanged) {
            showMessage(isValid, false);
        }
        RangeValidator.refreshOverlaps(this);
    }

    @Override
    public void onOverlapChanged(int pos) {
        // The row being edited updates its message in place from the stored flags; any other row
        // is refreshed through the data source.
        if (pos == getPosition()) {
            ItemRange range = (ItemRange) getItems().get(pos);
            showMessage(range.valid, range.isOverlaid);
        } else {
            dataSource.notifyItemChanged(pos);
        }
    }
}
