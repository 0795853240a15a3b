/*
 * Activity that confirms a reset and asks whether to keep the IP configuration; it returns the
 * switch choice as KEEP_IP_CONFIGURATION with an OK result, or a canceled result. The switch row
 * is a reused layout whose title is set here and whose on-label is hidden, and turning the switch
 * on hides the explanatory message. Back is ignored, so the user must pick one of the buttons.
 */
package com.drarano.dlinknetworkassistant.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;

/**
 * Reset warning dialog.
 */
public class WarningResetDialog extends FragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Starts false and changes only when the switch fires onCheckedChanged, so it is returned as
     * false if the switch is never toggled.
     */
    private boolean keepIpConfiguration;
    private TextView keepMessage;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the switch with id switch_turn is handled; other compound buttons are ignored.
        if (buttonView.getId() == R.id.switch_turn) {
            this.keepIpConfiguration = isChecked;
            // The keep message is shown while keeping is off and hidden while it is on.
            this.keepMessage.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.warning_confirm: {
                Intent intent = new Intent();
                intent.putExtra("KEEP_IP_CONFIGURATION", this.keepIpConfiguration);
                this.setResult(Activity.RESULT_OK, intent);
                this.finish();
            }
            break;

            case R.id.warning_cancel:
                this.setResult(Activity.RESULT_CANCELED);
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_reset_warning);

        WindowUtils.setClickAndDoubleTap(findViewById(R.id.warning_cancel), this);
        WindowUtils.setClickAndDoubleTap(findViewById(R.id.warning_confirm), this);

        LinearLayout optionLayout = this.findViewById(R.id.warning_option);
        this.keepMessage = this.findViewById(R.id.warning_keep_message);

        // Clears the background that the reused row layout brings with it.
        optionLayout.setBackground(null);

        SwitchCompat switchCompat = optionLayout.findViewById(R.id.switch_turn);
        switchCompat.setOnCheckedChangeListener(this);

        TextView title = optionLayout.findViewById(R.id.switch_title);
        title.setTextColor(this.getResources().getColor(R.color.colorDarkGrey));
        title.setText(R.string.reset_keep_ip_configuration);

        View on = optionLayout.findViewById(R.id.switch_on);
        on.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
