/*
 * Holds the CWM profile and password typed on the registration screen and checks them before
 * registration is submitted. init resets both to empty values and stores the source code; the
 * fragment's text watchers then update them through the package-private setters. validateAndSubmit
 * checks the fields in a fixed order and posts the first failure to message. If every check
 * passes, it strips the scheme prefixes from the host and passes the profile to the
 * RegisterHandler taken in setResourceProvider.
 */
package app.cwm;

import android.os.Bundle;
import android.util.Patterns;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.contract.ItemTextProvider;
import com.drarano.dlinknetworkassistant.base.viewmodel.BaseViewModel;
import com.drarano.resource.model.base.MessageResult;
import com.drarano.resource.model.cwm.CwmProfile;

public class CwmRegisterViewModel extends BaseViewModel {

    /**
     * getTitle and isReady, which validateAndSubmit also calls, come from ItemTextProvider.
     */
    public interface RegisterHandler extends ItemTextProvider {

        void submitRegister(CwmProfile profile);
        boolean isNameTaken(String name);
    }

    /**
     * Set only in setResourceProvider.
     */
    private RegisterHandler callback;
    private CwmProfile profile;
    private String password;
    private int fromAp;

    public void init(Bundle args, ItemTextProvider provider) {
        // A new empty profile on each init, so getProfile() returns a non-null profile once init
        // has run.
        profile = new CwmProfile("", "", "");
        password = "";
        if (args == null) return;
        fromAp = args.getInt("AP_PROFILE_FROM");
    }
    void setHost(String host) {
        profile.setHost(host);
    }

    void setProfileName(String name) {
        profile.setName(name);
    }

    void setPassword(String password) {
        this.password = password;
    }

    void setUsername(String username) {
        profile.setUsername(username);
    }

    public void validateAndSubmit() {
        // Does nothing until setResourceProvider() has set callback through the resource provider.
        if (!hasResourceProvider()) return;
        // Host may begin with "https://" or "http://", remove them from it as necessary.
        final String host = profile.getHost()
                .replace(callback.getTitle(R.string.https_prefix), "")
                .replace(callback.getTitle(R.string.http_prefix), "");
        // The message stays null unless a check fails; the branch below relies on that to tell
        // success from failure.
        final MessageResult errorMsg = new MessageResult(3);
        errorMsg.setTitle(callback.getTitle(R.string.alert_cwm_sign_in_failed_title));
        // Only the first failing check is reported; for example, an empty name with an empty host
        // reports only the name. A name of exactly 32 characters passes and one of 33 is rejected.
        if (profile.getName().isEmpty()) {
            errorMsg.setMessage(callback.getTitle(R.string.alert_cwm_sign_in_failed_cwm_name_empty));
        } else if (profile.getName().length() > 32) {
            errorMsg.setMessage(callback.getTitle(R.string.alert_cwm_sign_in_failed_cwm_name_failed));
        } else if (callback.isNameTaken(profile.getName())) {
            errorMsg.setMessage(callback.getTitle(R.string.alert_cwm_sign_in_failed_cwm_name_duplicate));
        } else if (host.isEmpty()) {
            errorMsg.setMessage(callback.getTitle(R.string.alert_cwm_sign_in_failed_host_empty));
        } else if (!Patterns.WEB_URL.matcher(host).matches()) {
            errorMsg.setMessage(callback.getTitle(R.string.alert_cwm_sign_in_failed_host_invalid));
        } else if (profile.getUsername().isEmpty()) {
            errorMsg.setMessage(callback.getTitle(R.string.alert_cwm_sign_in_failed_username_empty));
        } else if (password.isEmpty()) {
            errorMsg.setMessage(callback.getTitle(R.string.alert_cwm_sign_in_failed_password_empty));
        } else if (!callback.isReady()) {
            errorMsg.setMessage(callback.getTitle(R.string.alert_network_unreachable_content));
        }

        if (errorMsg.getMessage() != null) {
            message.setValue(errorMsg);
        } else {
            // The stored profile keeps the stripped host, so getProfile() returns it without the
            // prefix afterwards.
            profile.setHost(host);
            callback.submitRegister(profile);
        }
    }

    public int getFromAp() {
        return fromAp;
    }

    public String getPassword() {
        return password;
    }

    public CwmProfile getProfile() {
        return profile;
    }

    @Override
    public void setResourceProvider(ItemTextProvider provider) {
        super.setResourceProvider(provider);
        if (hasResourceProvider()) {
            // The provider must implement RegisterHandler, or this cast throws ClassCastException.
            callback = (RegisterHandler) resourceProvider;
        }
    }

}
