package app.cwm;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.drarano.dlinknetworkassistant.base.AppDelegate;
import com.drarano.dlinknetworkassistant.base.viewmodel.BaseViewModel;
import com.drarano.resource.model.cwm.CwmProfile;

public class CwmLoginViewModel extends BaseViewModel {

    public interface PasswordCallback {
        void onPasswordLoaded(String password);
    }

    public String host;

    public String profileName;

    public MutableLiveData<String> username = new MutableLiveData<>();
    public MutableLiveData<String> password = new MutableLiveData<>();
    private int fromAp;
    private CwmProfile profile;

    /**
     * Loads from given {@link Bundle} and load CWM profile.
     * @param source   Bundle to load from.
     * @param callback Callback to retrieve "password".
     */
    public void loadProfile(Bundle source, PasswordCallback callback) {
        // A null bundle or a missing profile returns early, leaves the earlier fields as they
        // were, and never calls the callback.
        if (source == null) return;

        fromAp = source.getInt("AP_PROFILE_FROM");
        profile = source.getParcelable("CWM_PROFILE");

        if (profile == null) return;

        host = profile.getHost();
        profileName = profile.getName();
        username.setValue(profile.getUsername());

        // The password is looked up by profile name. The callback runs only when a stored password
        // exists, and this is what triggers automatic login.
        final String password = AppDelegate.getSharedState().getEntry(profileName);
        if (password != null) {
            this.password.setValue(password);
            callback.onPasswordLoaded(password);
        }
    }

    @Override
    public void onReady() {
        // Clears both entry fields, so a new screen does not show the last credentials.
        username.setValue(null);
        password.setValue(null);
    }

    /**
     * Creates and returns a new bundle that contains a new {@link CwmProfile} and password.
     * @return Output bundle.
     */
    public Bundle createBundle() {
        // Replaces the stored profile with one built from the current host, name and username
        // field. The password travels separately under "PASSWORD".
        profile = new CwmProfile(profileName, host, username.getValue());
        Bundle bundle = new Bundle();
        bundle.putParcelable("CWM_PROFILE", profile);
        bundle.putString("PASSWORD", password.getValue());
        return bundle;
    }

    public int getFromAp() {
        return fromAp;
    }
}
