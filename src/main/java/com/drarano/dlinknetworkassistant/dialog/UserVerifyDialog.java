/*
 * Activity that asks for device credentials for a single connection, checks them by launching
 * UserVerifyActivity, and returns the verified info to its caller. It reads a UniConnection_Info
 * from the SETTING_INFO extra built by createArguments, shows its IP and MAC, and fills in any
 * stored credentials along with an error notice. Confirm writes the typed credentials into that
 * object and starts the sign-in screen for a result; onActivityResult passes the first returned
 * item to handleSignInResult, which either finishes with SETTING_DATA or shows an error. The
 * window is secure while open and back is ignored.
 */
package com.drarano.dlinknetworkassistant.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ddp.device.IpResult;
import app.network2.WindowUtils;

import com.drarano.ddp.data.Connection_Info;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.feature.setting.list.UserVerifyActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public class UserVerifyDialog extends FragmentActivity implements View.OnClickListener, TextWatcher {
    /**
     * Request code that onActivityResult compares against to recognise the answer from the sign-in
     * screen.
     */
    private static final int REQ_SIGN_IN = 18;
    private Button confirmButton;
    private EditText usernameInput;
    private TextInputEditText passwordInput;
    /**
     * Object taken from the launch extras; confirm writes the typed credentials into it before
     * sending it on, so it holds the most recent attempt.
     */
    private UniConnection_Info connectionInfo;
    private TextView errorMessage;
    private TextInputLayout passwordLayout;

    public static Bundle createArguments(UniConnection_Info info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("SETTING_INFO", info);
        return bundle;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the username is watched, so an empty password does not disable confirm.
        boolean valid = s != null && !s.toString().isEmpty();
        this.confirmButton.setEnabled(valid);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify_confirm: {
                // Clears any earlier error before a new attempt starts.
                this.showError(false, "");
                // Without connection info, the confirm button does nothing.
                if (this.connectionInfo != null) {
                    String username = String.valueOf(this.usernameInput.getText());
                    String password = String.valueOf(this.passwordInput.getText());

                    this.connectionInfo.setUsername(username);
                    this.connectionInfo.setPassword(password);

                    Intent intent = new Intent(this, UserVerifyActivity.class);
                    // The single entry is wrapped in a Connection_Info array and passed as the
                    // sign-in screen's SETTING_INFO input.
                    intent.putExtra("SETTING_INFO", new Connection_Info(new UniConnection_Info[]{this.connectionInfo}));
                    this.startActivityForResult(intent, REQ_SIGN_IN);
                    this.overridePendingTransition(R.anim.alpha_fade_in, R.anim.alpha_fade_out);
                }
            }
            break;

            case R.id.verify_cancel:
                this.setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.enableSecureWindow(this.getWindow());
        this.setContentView(R.layout.dialog_user_verify);

        this.confirmButton = findViewById(R.id.verify_confirm);
        this.passwordInput = findViewById(R.id.verify_password);
        this.passwordLayout = findViewById(R.id.verify_password_layout);
        this.errorMessage = findViewById(R.id.verify_error_message);
        this.usernameInput = findViewById(R.id.verify_username);
        this.usernameInput.addTextChangedListener(this);

        this.usernameInput.setHint(R.string.device_login_user_name_hint);

        TextView ipView = this.findViewById(R.id.verify_ip);
        TextView macView = this.findViewById(R.id.verify_mac);

        if (this.getIntent().getExtras() != null) {
            this.connectionInfo = this.getIntent().getExtras().getParcelable("SETTING_INFO");
            if (this.connectionInfo != null) {
                ipView.setText(this.connectionInfo.getIPAddress());
                macView.setText(this.connectionInfo.getMACAddress());

                // check username/password
                if (!TextUtils.isEmpty(this.connectionInfo.getUsername())) {
                    this.usernameInput.setText(this.connectionInfo.getUsername());
                    if (!TextUtils.isEmpty(this.connectionInfo.getPassword())) {
                        this.passwordInput.setText(this.connectionInfo.getPassword());
                    }

                    this.showError(true, this.getString(R.string.ag_profile_push_sign_in_error));
                }
            }
        }

        WindowUtils.setClickAndDoubleTap(this.confirmButton, this);
        WindowUtils.setClickAndDoubleTap(findViewById(R.id.verify_cancel), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WindowUtils.disableSecureWindow(this.getWindow());
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_SIGN_IN) {
            // Only the first item of the returned list is used; a missing or empty list leaves the
            // dialog unchanged.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (data != null) {
                        ArrayList<Parcelable> list = data.getParcelableArrayListExtra("SETTING_INFO");
                        if (list != null && !list.isEmpty()) {
                            this.handleSignInResult(list.get(0));
                        }
                    }
                    break;

                case Activity.RESULT_CANCELED:
                    // A canceled sign-in marks the fields as in error but shows an empty message.
                    this.showError(true, "");
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleSignInResult(Parcelable data) {
        if (data instanceof IpResult) {
            IpResult ipResult = (IpResult) data;
            // Success finishes with the IpResult's info; code 3 shows the sign-in error text, any
            // other failure shows the timeout text, and items that are not IpResult are ignored.
            if (ipResult.isSuccess()) {
                Intent intent = new Intent();
                intent.putExtra("SETTING_DATA", ipResult.getInfo());
                this.setResult(Activity.RESULT_OK, intent);
                this.finish();
            } else if (ipResult.hasCode(3)) {
                this.showError(true, this.getString(R.string.ag_profile_push_sign_in_error));
            } else {
                this.showError(true, this.getString(R.string.ag_profile_push_sign_in_timeout));
            }
        }
    }

    /**
     * Sets the selected state of the username field and the password layout together with the
     * error text, and clears the text whenever the error is hidden.
     */
    private void showError(boolean visible, String error) {
        this.usernameInput.setSelected(visible);
        this.passwordLayout.setSelected(visible);

        this.errorMessage.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.errorMessage.setText(visible ? error : "");
    }
}
