/*
 * Loads the saved AP provisioning profiles, keeps them sorted newest first alongside a list of
 * "name_siteNetwork" labels, and tracks which profile is picked. The picked profile is read from
 * its own stored key, AP_PROFILE_PICKED. Positions in the label list map straight to positions in
 * the profile list because both lists share one order.
 */
package com.drarano.dlinknetworkassistant.feature.setting.push;

import android.content.Context;
import android.content.SharedPreferences;

import app.network2.PrefsStore;

import com.drarano.resource.model.cwm.ApProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProvisionProfileManager {

    private List<ApProfile> profiles;
    private List<String> summaries = new ArrayList<>();
    private ApProfile selectedProfile;

    public ProvisionProfileManager(Context context) {
        profiles = PrefsStore.readList(context, "AP_PROVISION_PROFILE", ApProfile.class);
        sortProfiles();
    }

    private List<ApProfile> getProfiles() {
        return profiles;
    }

    /**
     * Labels are appended, so summaries must be empty beforehand; the constructor starts it empty
     * and reload clears it first. Profiles are ordered by getDate(), largest first.
     */
    private void sortProfiles() {
        // DESC - newer first
        Collections.sort(profiles, (lhs, rhs) -> rhs.getDate().compareTo(lhs.getDate()));

        for (ApProfile profile : profiles) {
            // Example: name "Office" with site network "Net1" gives the label "Office_Net1".
            summaries.add(String.format("%s_%s", profile.getName(), profile.getSiteNetwork()));
        }
    }

    /**
     * The list is read from the SharedPreferences passed in, not from a Context. When the new list
     * is empty, summaries stays empty and the sort is skipped.
     */
    void reload(SharedPreferences preferences, String key) {
        summaries.clear();
        profiles.clear();
        profiles = PrefsStore.readList(preferences, key, ApProfile.class);
        if (!profiles.isEmpty()) {
            sortProfiles();
        }
    }

    List<String> getSummaries() {
        return summaries;
    }

    int indexOfSelected() {
        // This relies on the picked profile's equals matching a profile in the list. It returns -1
        // when nothing is picked or no profile matches.
        return selectedProfile == null ? -1 : profiles.indexOf(selectedProfile);
    }

    ApProfile getSelectedProfile() {
        return selectedProfile;
    }

    boolean hasSelection() {
        return selectedProfile != null;
    }

    void loadSelection(Context context) {
        selectedProfile = PrefsStore.readObject(context, "AP_PROFILE_PICKED", ApProfile.class);
    }

    int getProfileCount() {
        return getProfiles().size();
    }

    void selectProfile(int position) {
        // Any out-of-range position, including -1, clears the selection.
        if (position > -1 && position < profiles.size()) {
            selectedProfile = profiles.get(position);
        } else {
            selectedProfile = null;
        }
    }
}
