/*
 * Holds the login screen's views, looked up once by id in the constructor. setClickListener
 * attaches the start button's listener. setViewModel shows the profile name and host once and ties
 * the username and password fields to the view model's MutableLiveData. Edits flow from the fields
 * into the LiveData; later changes to the LiveData are not written back into the fields.
 */
package app.core.assistant.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.cwm.CwmLoginViewModel;

import com.drarano.dlinknetworkassistant.R;

/**
 * The binding of layout fragment_cwm_login, written by hand in place of the generated one: it holds
 * the layout's views and binds the click listener and the view model's fields to them.
 */
public class CwmLoginBinding extends ViewDataBinding {
    public final TextView cwmLoginName;
    public final TextView cwmLoginHost;
    public final EditText cwmLoginUsername;
    public final EditText cwmLoginPassword;
    public final Button cwmLoginStart;

    CwmLoginBinding(View root) {
        super(root);
        cwmLoginName = root.findViewById(R.id.cwm_login_name);
        cwmLoginHost = root.findViewById(R.id.cwm_login_host);
        cwmLoginUsername = root.findViewById(R.id.cwm_login_username);
        cwmLoginPassword = root.findViewById(R.id.cwm_login_password);
        cwmLoginStart = root.findViewById(R.id.cwm_login_start);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        cwmLoginStart.setOnClickListener(clickListener);
    }

    /** Shows the profile's name and host; username and password are bound both ways. */
    public void setViewModel(CwmLoginViewModel viewModel) {
        // Name and host are plain values set once, so later changes to them on the view model are
        // not shown here.
        cwmLoginName.setText(viewModel.profileName);
        cwmLoginHost.setText(viewModel.host);
        bindText(cwmLoginUsername, viewModel.username);
        bindText(cwmLoginPassword, viewModel.password);
    }

    private static void bindText(EditText view, MutableLiveData<String> value) {
        // The current value is copied in before the watcher is added, so this first setText does
        // not write back into value. A null value leaves the field empty.
        view.setText(value.getValue());
        view.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            // Each edit stores the whole text as a String: typing "ab" sets "a", then "ab".
            @Override public void afterTextChanged(Editable s) { value.setValue(s.toString()); }
        });
    }
}
