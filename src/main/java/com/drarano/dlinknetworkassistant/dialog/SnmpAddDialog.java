/*
 * Activity that lets the user enter an SNMP community name and pick read-only or read-write
 * access, then returns both in the activity result. The text watcher keeps the done and clear
 * buttons in step with the name field. Taps on the two option rows move the check mark and set the
 * type. Done checks the name with IpUtils.isAlphanumeric before returning and shows a warning if
 * the check fails. Cancel finishes without setting a result, and back is ignored.
 */
package com.drarano.dlinknetworkassistant.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.network2.IpUtils;
import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;

/**
 * SNMP community add dialog.
 */
public class SnmpAddDialog extends FragmentActivity implements View.OnClickListener, TextWatcher {
    /**
     * 1 for read-only and 2 for read-write, as set by the option-row clicks; it starts at 1 to
     * match the read-only check shown in onCreate.
     */
    private int communityType = 1;
    /**
     * Last text seen by the watcher; sendResult adds it to the result only when it is non-empty.
     */
    private String name;

    private ImageView readOnlyCheck;
    private ImageView readWriteCheck;
    private ImageButton clearButton;

    private TextView warningMessage;
    private TextView doneButton;
    private EditText nameInput;

    private void sendResult() {
        Intent intent = new Intent();
        intent.putExtra("SETTING_TYPE", this.communityType);

        // An empty name leaves out SETTING_INFO entirely, so the caller then receives only
        // SETTING_TYPE.
        if (!TextUtils.isEmpty(this.name)) {
            intent.putExtra("SETTING_INFO", this.name);
        }

        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Done is disabled and the clear button hidden whenever the field is empty, for example
        // right after the clear button sets it to an empty string.
        this.doneButton.setEnabled(!TextUtils.isEmpty(s));
        this.name = String.valueOf(s);
        this.clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);

    }

    @Override
    public void onBackPressed() {
        // prevent from back pressed.
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_toolbar_done:
                // Checks the field's current text rather than the cached name; if the check fails,
                // the dialog stays open and the warning view is marked selected and given the
                // warning text.
                if (IpUtils.isAlphanumeric(String.valueOf(nameInput.getText()))) {
                    this.sendResult();
                } else {
                    warningMessage.setSelected(true);
                    warningMessage.setText(R.string.snmp_add_community_warning);
                }

                break;

            // Finishing without setResult hands the caller a canceled result.
            case R.id.item_toolbar_cancel:
                this.finish();
                break;

            case R.id.edit_info_clear:
                nameInput.setText("");
                break;

            // The cursor is hidden in onCreate and appears only once the field itself is tapped.
            case R.id.edit_info_name:
                nameInput.setCursorVisible(true);
                break;

            case R.id.snmp_add_read_only:
                this.readOnlyCheck.setVisibility(View.VISIBLE);
                this.readWriteCheck.setVisibility(View.INVISIBLE);
                this.communityType = 1;
                break;

            case R.id.snmp_add_read_write:
                this.readOnlyCheck.setVisibility(View.INVISIBLE);
                this.readWriteCheck.setVisibility(View.VISIBLE);
                this.communityType = 2;
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_snmp_add);

        LinearLayout toolbar = this.findViewById(R.id.snmp_add_toolbar);
        LinearLayout readOnly = this.findViewById(R.id.snmp_add_read_only);
        LinearLayout readWrite = this.findViewById(R.id.snmp_add_read_write);

        TextView typeSubtitle = this.findViewById(R.id.snmp_add_subtitle_type);
        TextView nameSubtitle = this.findViewById(R.id.snmp_add_subtitle_name);

        LinearLayout infoLayout = this.findViewById(R.id.snmp_add_info);
        LinearLayout message = this.findViewById(R.id.snmp_message);
        this.warningMessage = message.findViewById(R.id.warning_message);

        this.doneButton = toolbar.findViewById(R.id.item_toolbar_done);
        TextView cancelButton = toolbar.findViewById(R.id.item_toolbar_cancel);

        // Both option rows reuse one layout, so their check and title views are looked up inside
        // each row rather than by id across the whole screen.
        this.readOnlyCheck = readOnly.findViewById(R.id.large_option_select);
        this.readWriteCheck = readWrite.findViewById(R.id.large_option_select);

        this.clearButton = infoLayout.findViewById(R.id.edit_info_clear);
        this.nameInput = infoLayout.findViewById(R.id.edit_info_name);
        this.nameInput.addTextChangedListener(this);

        // Read-only is checked at start to match communityType 1; the read-write check keeps
        // whatever visibility the layout gives it.
        this.readOnlyCheck.setVisibility(View.VISIBLE);
        this.clearButton.setVisibility(View.GONE);

        this.doneButton.setEnabled(false);
        this.nameInput.setCursorVisible(false);

        WindowUtils.setClickAndDoubleTap(readOnly, this);
        WindowUtils.setClickAndDoubleTap(readWrite, this);
        WindowUtils.setClickAndDoubleTap(this.doneButton, this);
        WindowUtils.setClickAndDoubleTap(cancelButton, this);
        WindowUtils.setClickAndDoubleTap(this.clearButton, this);
        WindowUtils.setClickAndDoubleTap(this.nameInput, this);

        TextView readOnlyTitle = readOnly.findViewById(R.id.large_option_title);
        readOnlyTitle.setText(R.string.snmp_community_read_only);

        TextView readWriteTitle = readWrite.findViewById(R.id.large_option_title);
        readWriteTitle.setText(R.string.snmp_community_read_write);

        typeSubtitle.setText(R.string.snmp_add_type_subtitle);
        nameSubtitle.setText(R.string.snmp_add_name_subtitle);
    }
}
