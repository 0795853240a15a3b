/*
 * Activity shown as a credential dialog: it collects a username and password and hands them back
 * to the caller in the activity result, or returns a canceled result. The window is marked secure
 * while it is open, the confirm button is enabled only while the username is non-empty, and back
 * is ignored so the user must press confirm or cancel. A POPUP_TYPE extra of 1 swaps the confirm
 * label and the title text.
 */
package com.drarano.dlinknetworkassistant.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;
import com.google.android.material.textfield.TextInputEditText;

public class AuthDialog extends FragmentActivity implements View.OnClickListener, TextWatcher {
    private Button confirmButton;
    private EditText usernameInput;
    private TextInputEditText passwordInput;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the username field has this watcher, so confirm can be enabled while the password
        // is still empty.
        boolean valid = s != null && !s.toString().isEmpty();
        this.confirmButton.setEnabled(valid);
    }

    /**
     * The empty body swallows the back key, leaving the two buttons as the only ways out.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auth_confirm: {
                String username = String.valueOf(this.usernameInput.getText());
                String password = String.valueOf(this.passwordInput.getText());
                Intent intent = new Intent();
                // USERNAME and PASSWORD are the keys the caller reads from the result intent.
                intent.putExtra("USERNAME", username);
                intent.putExtra("PASSWORD", password);
                this.setResult(Activity.RESULT_OK, intent);
                finish();
            }
            break;

            case R.id.auth_cancel:
                this.setResult(Activity.RESULT_CANCELED);
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The secure flag is set before the layout is inflated and is removed again in onDestroy.
        WindowUtils.enableSecureWindow(this.getWindow());
        this.setContentView(R.layout.dialog_auth_verify);

        View close = findViewById(R.id.auth_cancel);
        WindowUtils.setClickAndDoubleTap(close, this);

        this.confirmButton = findViewById(R.id.auth_confirm);
        this.passwordInput = findViewById(R.id.auth_password);
        this.usernameInput = findViewById(R.id.auth_username);
        this.usernameInput.addTextChangedListener(this);

        WindowUtils.setClickAndDoubleTap(this.confirmButton, this);

        this.usernameInput.setHint(R.string.device_login_user_name_hint);

        // Any other POPUP_TYPE, including the default 0 when the extra is missing, keeps the
        // layout's own title and button texts.
        if (this.getIntent() != null) {
            int popupType = this.getIntent().getIntExtra("POPUP_TYPE", 0);
            if (popupType == 1) {
                this.confirmButton.setText(R.string.alert_apply);
                TextView title = findViewById(R.id.auth_title);
                title.setText(R.string.device_login_single_title);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WindowUtils.disableSecureWindow(this.getWindow());
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

}
