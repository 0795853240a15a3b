/*
 * Collects a new CWM profile's host, name, username and password, validates them through
 * CwmRegisterViewModel, launches the registration API activity and hands the token and profile to
 * the host. onAttach casts the host to RegisterCallback and fetches the view model. onCreate
 * builds one text watcher per field to copy each edit into the view model, observes its message
 * LiveData for validation popups, and calls init to reset the profile and read the source code.
 * The start button calls validateAndSubmit, which either posts an error or calls submitRegister,
 * implemented here, to start the API activity with request code 7. Watchers are removed in
 * onDestroyView and detached in onDestroy.
 */
package app.cwm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.network2.NetUtils;
import app.network2.PrefsStore;
import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.contract.ActivityView;
import com.drarano.dlinknetworkassistant.feature.api.register.CwmRegisterApiActivity;
import com.drarano.resource.model.base.MessageResult;
import com.drarano.resource.model.cwm.CwmProfile;

/**
 * A fragment representing CWM registration on App.
 */
public class CwmRegisterFragment extends BaseFragment implements View.OnClickListener,
        CwmRegisterViewModel.RegisterHandler {


    /**
     * Passes only the final text of each edit to its listener; the other two TextWatcher hooks do
     * nothing.
     */
    static class TextChangeWatcher implements TextWatcher {
        interface TextChangeListener {
            void onTextEntered(String text);
        }

        /**
         * Null after detach(), which afterTextChanged checks for before forwarding.
         */
        private TextChangeListener listener;

        TextChangeWatcher(TextChangeListener listener) {
            this.listener = listener;
        }

        public void detach() {
            listener = null;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (listener != null) listener.onTextEntered(s.toString());
        }
    }

    /**
     * The host activity must implement this; onAttach casts the host to it.
     */
    public interface RegisterCallback extends ActivityView {
        void onRegisterResult(String token,
                              CwmProfile profile,
                              int fromAp);
    }

    /**
     * Assigned only when a host is attached at onAttach.
     */
    private RegisterCallback callback;
    private EditText hostInput, nameInput, usernameInput, passwordInput;

    private CwmRegisterViewModel viewModel;

    /**
     * Built once in onCreate, so the same watchers are reattached whenever the fragment's view is
     * recreated.
     */
    private TextChangeWatcher hostWatcher, nameWatcher, usernameWatcher, passwordWatcher;

    public static CwmRegisterFragment newInstance(final int from) {
        Bundle bundle = new Bundle();
        // CwmRegisterViewModel.init reads this key; with no arguments, init returns early and
        // leaves fromAp unchanged.
        bundle.putInt("AP_PROFILE_FROM", from);
        CwmRegisterFragment fragment = new CwmRegisterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cwm_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button next = view.findViewById(R.id.cwm_register_start);
        hostInput = view.findViewById(R.id.cwm_register_host);
        nameInput = view.findViewById(R.id.cwm_register_name);
        usernameInput = view.findViewById(R.id.cwm_register_username);
        passwordInput = view.findViewById(R.id.cwm_register_password);

        // The watchers are created in onCreate, which has to run before this. The host and name
        // watchers are attached before setText, so filling those fields writes the same values
        // back into the view model.
        hostInput.addTextChangedListener(hostWatcher);
        // The username watcher is also attached before its setText below, so the restored username
        // is written back as well.
        usernameInput.addTextChangedListener(usernameWatcher);
        hostInput.setText(viewModel.getProfile().getHost());
        hostInput.setHint(R.string.https_prefix);
        nameInput.addTextChangedListener(nameWatcher);
        nameInput.setText(viewModel.getProfile().getName());
        nameInput.setHint(R.string.cwm_name_placeholder);
        usernameInput.setText(viewModel.getProfile().getUsername());
        usernameInput.setHint(R.string.device_login_user_name_hint);
        // The password watcher is attached only after this setText, so restoring the field does
        // not call setPassword.
        passwordInput.setText(viewModel.getPassword());
        passwordInput.addTextChangedListener(passwordWatcher);

        // Taps on the next button reach onClick, which runs validation.
        WindowUtils.setClickAndDoubleTap(next, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listeners are removed from the views here. onDestroy() later detaches the watchers
        // themselves, so any reference left in a view cannot reach the view model.
        hostInput.removeTextChangedListener(hostWatcher);
        nameInput.removeTextChangedListener(nameWatcher);
        usernameInput.removeTextChangedListener(usernameWatcher);
        passwordInput.removeTextChangedListener(passwordWatcher);
    }

    @Override
    public void onDestroy() {
        hostWatcher.detach();
        nameWatcher.detach();
        usernameWatcher.detach();
        passwordWatcher.detach();
        WindowUtils.resetLiveData(viewModel.message, this);
        // Clears the secure-window flag set in onCreate.
        if (hasHost()) callback.setSecureWindow(false);
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (hasHost()) {
            // A host that does not implement RegisterCallback fails here with ClassCastException.
            callback = (RegisterCallback) host;
        }
        viewModel = getViewModel(getActivity(), CwmRegisterViewModel.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasHost()) callback.setSecureWindow(true);
        // Each lambda reads viewModel only when it fires, and viewModel has been assigned in
        // onAttach, which runs before onCreate.
        hostWatcher = new TextChangeWatcher(text -> viewModel.setHost(text));
        nameWatcher = new TextChangeWatcher(text -> viewModel.setProfileName(text));
        usernameWatcher = new TextChangeWatcher(text -> viewModel.setUsername(text));
        passwordWatcher = new TextChangeWatcher(text -> viewModel.setPassword(text));
        // validateAndSubmit posts here when a check fails; a popup is shown only while a host is
        // attached.
        viewModel.message.observe(this, result -> {
            if (hasHost()) showPopup(0, result);
        });
        // init replaces the profile with an empty one and the password with an empty string;
        // onViewCreated then fills the fields from these values.
        viewModel.init(getArguments(), this);
    }

    @Override
    public void onClick(View v) {
        // This ends either in a popup through the message observer or in submitRegister below.
        if (v.getId() == R.id.cwm_register_start)
            viewModel.validateAndSubmit();
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.drawer_provision_profile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 7, the code submitRegister uses, is handled.
        if (requestCode != 7) return;
        switch (resultCode) {
            case Activity.RESULT_OK:
                handleRegisterResult(data);
                break;
            case Activity.RESULT_CANCELED:
                // A cancel with no data shows nothing; otherwise the POPUP_MESSAGE extra is shown
                // when a host is attached.
                if (data == null) break;
                MessageResult result = data.getParcelableExtra("POPUP_MESSAGE");
                if (hasHost()) showPopup(0, result);
                break;
            default:break;
        }
    }

    private void handleRegisterResult(Intent data) {
        // The profile forwarded below is the view model's own, whose host validateAndSubmit has
        // already stripped of any scheme prefix.
        if (!hasHost() || data == null) return;
        final String token = data.getStringExtra("CWM_BASE_URL");
        if (hasHost()) {
            callback.onRegisterResult(token, viewModel.getProfile(), viewModel.getFromAp());
        }
    }

    @Override
    public void submitRegister(CwmProfile profile) {
        Intent intent = new Intent(getContext(), CwmRegisterApiActivity.class);
        // The profile goes as a Parcelable extra; the password comes separately from the view
        // model.
        intent.putExtra("CWM_PROFILE", profile);
        intent.putExtra("PASSWORD", viewModel.getPassword());
        startActivityForResultWithAnim(intent, 7);
    }

    @Override
    public boolean isNameTaken(String name) {
        // validateAndSubmit treats a true result as a duplicate name and rejects it.
        return PrefsStore.hasProfile(getContext(), name);
    }

    @Override
    public boolean isReady() {
        // Checked last in validateAndSubmit, so a network error appears only after every field has
        // passed.
        return NetUtils.isNetworkAvailable(getContext());
    }

    @Override
    public String getTitle(int strResId) {
        // Resolves the string resources the view model uses for prefixes and error texts.
        return getString(strResId);
    }
}
