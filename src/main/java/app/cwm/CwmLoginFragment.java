/*
 * Lets the user sign in to a CWM profile that is already registered by handing its details to a
 * separate API activity and passing the outcome to the host. newInstance packs the profile and
 * source code into the arguments. onAttach casts the host to LoginCallback and fetches
 * CwmLoginViewModel, and onCreate has the view model load the profile, starting login at once if a
 * stored password is found. Otherwise the start button starts login, always with request code 7,
 * and onActivityResult forwards the token, profile and source on success or shows a popup on
 * cancel. The window is marked secure from onCreate until onDestroy.
 */
package app.cwm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.network2.BindingInflater;
import app.network2.WindowUtils;

import app.core.assistant.databinding.CwmLoginBinding;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.contract.ActivityView;
import com.drarano.dlinknetworkassistant.feature.api.login.CwmLoginApiActivity;
import com.drarano.resource.model.base.MessageResult;
import com.drarano.resource.model.cwm.CwmProfile;

import java.util.Objects;

/**
 * A fragment to let user log in CWMs that are already registered on the App.
 */
public class CwmLoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Implemented by the host activity; onAttach casts the host to it, so a host without it fails
     * there with ClassCastException.
     */
    public interface LoginCallback extends ActivityView {
        void onLogin(String token,
                     CwmProfile profile,
                     int fromAp);
    }

    /**
     * Assigned only when a host is attached; every use below is guarded by hasHost().
     */
    private LoginCallback callback;
    private CwmLoginViewModel viewModel;

    /**
     * Returns new instance of this fragment.
     * @param profile Profile of CWM used for login.
     * @param from    Source of this operation. For example whether user operates the CWM features
     *                from AP.
     * @return The newly created instance.
     */
    public static CwmLoginFragment newInstance(final CwmProfile profile, final int from) {
        CwmLoginFragment fragment = new CwmLoginFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones CwmLoginViewModel.loadProfile reads back.
        bundle.putParcelable("CWM_PROFILE", profile);
        bundle.putInt("AP_PROFILE_FROM", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void startLogin() {
        // The extras come from createBundle, which rebuilds the profile from the view model's
        // current name, host and username and adds the password.
        Intent intent = new Intent(getContext(), CwmLoginApiActivity.class);
        intent.putExtras(viewModel.createBundle());
        // Request code 7 is the only code that onActivityResult handles here; results with any
        // other code are ignored.
        startActivityForResultWithAnim(intent, 7);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null container fails here with NullPointerException rather than producing a detached
        // view.
        CwmLoginBinding binding = BindingInflater.inflateBinding(Objects.requireNonNull(container),
                R.layout.fragment_cwm_login);
        binding.setClickListener(this);
        // The layout gets the same view model instance that onCreate loads the profile into.
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taps on the start button reach onClick, which starts login.
        WindowUtils.setClickAndDoubleTap(view.findViewById(R.id.cwm_login_start), this);
    }

    @Override
    public void onDestroy() {
        // Clears the secure-window flag set in onCreate before the superclass tears down.
        if (hasHost()) callback.setSecureWindow(false);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasHost()) callback.setSecureWindow(true);
        // A null arguments bundle makes loadProfile return without loading anything. The callback
        // runs synchronously, and only when a password is stored under the profile name, so a
        // remembered CWM logs in without the button.
        viewModel.loadProfile(getArguments(), new CwmLoginViewModel.PasswordCallback() {
            @Override
            public void onPasswordLoaded(String password) {
                if (password != null) {
                    startLogin();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cwm_login_start) {
            startLogin();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (hasHost()) {
            callback = (LoginCallback) host;
        }
        // The binding set up in onCreateView reads viewModel, so it has to be assigned
        // first.
        viewModel = getViewModel(getActivity(), CwmLoginViewModel.class);
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.drawer_provision_profile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without a host there is no callback to deliver to, so the result is dropped.
        if(!hasHost() || requestCode != 7)
            return;

        switch (resultCode) {
            case Activity.RESULT_OK:
                // The value stored under "CWM_BASE_URL" is what onLogin receives as its token.
                final String token = data.getStringExtra("CWM_BASE_URL");
                final CwmProfile profile = data.getParcelableExtra("CWM_PROFILE");
                // The source code comes from the view model, which read it from the arguments in
                // loadProfile.
                callback.onLogin(token, profile, viewModel.getFromAp());
                break;
            case Activity.RESULT_CANCELED:
                // A cancel with no data, as when the launched activity finishes without setting a
                // result, shows nothing.
                if (data == null) return;
                MessageResult result = data.getParcelableExtra("POPUP_MESSAGE");
                if (result != null) showPopup(0, result);
                break;
            default:break;
        }
    }
}
