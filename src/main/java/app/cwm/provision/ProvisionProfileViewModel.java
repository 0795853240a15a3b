/*
 * Holds the state behind the site and network picker: the profile and token from the arguments,
 * the sites returned by the site activity, the name lists shown in the slide lists, and one
 * SelectionState per row. The fragment calls initialize, then loadSites, then onSlideSelected for
 * each pick; buildDownloadArgs and onProfileDataReceived use the chosen indices. An index of -1
 * means nothing is chosen, and every lookup into sites goes through these indices. Results reach
 * the fragment only through profileLiveData, message and the two label LiveData.
 */
package app.cwm.provision;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import popup.slide.SlideOptionsModel;
import app.network2.ParseUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.viewmodel.BaseViewModel;
import com.drarano.resource.model.api.CwmSiteInfo;
import com.drarano.resource.model.base.MessageResult;
import com.drarano.resource.model.cwm.ApProfile;
import com.drarano.resource.model.cwm.CwmProfile;

import java.util.ArrayList;
import java.util.List;

public class ProvisionProfileViewModel extends BaseViewModel {

    /**
     * Read from CWM_PROFILE; its host goes out with the download request and its name goes into
     * the saved profile.
     */
    public CwmProfile profile;
    private String token;
    public SelectionState siteSelection = new SelectionState();
    public SelectionState networkSelection = new SelectionState();
    private String placeholderLabel;
    private int profileFrom;

    /**
     * selectedIndex points into sites for the site row, or into the chosen site's networks for the
     * network row.
     */
    public class SelectionState {
        public int selectedIndex = -1;
        public MutableLiveData<String> selectedLabel = new MutableLiveData<>();
    }

    MutableLiveData<ApProfile> profileLiveData = new MutableLiveData<>();
    private List<CwmSiteInfo.CwmSiteData> sites = new ArrayList<>();
    private List<String> siteNames = new ArrayList<>();
    private List<String> networkNames = new ArrayList<>();

    /**
     * Labels start as empty strings until initialize sets them to the placeholder.
     */
    public ProvisionProfileViewModel() {
        siteSelection.selectedLabel.setValue("");
        networkSelection.selectedLabel.setValue("");
    }

    public int getProfileFrom() {
        return profileFrom;
    }

    /**
     * Labels get the placeholder even when data is null; the token keeps what
     * ParseUtils.substringAfter returns after the http_prefix string.
     */
    void initialize(Bundle data, String label) {
        placeholderLabel = label;
        siteSelection.selectedLabel.setValue(label);
        networkSelection.selectedLabel.setValue(label);
        if (data != null) {
            profile = data.getParcelable("CWM_PROFILE");
            // A missing token becomes "". The result is later sent under SETTING_DATA, not
            // CWM_BASE_URL.
            token = data.getString("CWM_BASE_URL", "");
            token = ParseUtils.substringAfter(token, resourceProvider.getTitle(R.string.http_prefix));
            profileFrom = data.getInt("AP_PROFILE_FROM");
        }
    }

    /**
     * siteNames is rebuilt in the same order as sites, so a position picked in the slide list is
     * also the index into sites; selections are not reset here.
     */
    public void loadSites(Intent data) {
        if (data != null) {
            sites = data.getParcelableArrayListExtra("SETTING_INFO");
            siteNames.clear();
            if (sites != null) {
                for (CwmSiteInfo.CwmSiteData site : sites) {
                    siteNames.add(site.getSiteName());
                }
            }
        } else {
            sites = null;
            siteNames.clear();
        }
    }

    @Override
    public void clearResourceProvider() {
        super.clearResourceProvider();
        siteSelection.selectedIndex = -1;
        networkSelection.selectedIndex = -1;
    }

    /**
     * The network is found by site index, then network index; site 1 with network 0 sends
     * sites[1].networks[0].
     */
    public Bundle buildDownloadArgs() {
        if (siteSelection.selectedIndex != -1 && networkSelection.selectedIndex != -1) {
            CwmSiteInfo.CwmSiteNetwork network = sites.get(siteSelection.selectedIndex).getNetworks().get(networkSelection.selectedIndex);
            Bundle bundle = new Bundle();
            // The profile host goes out as CWM_BASE_URL. The prefix-stripped token goes out as
            // SETTING_DATA.
            bundle.putString("CWM_BASE_URL", profile.getHost());
            bundle.putString("SETTING_DATA", token);
            bundle.putParcelable("SETTING_INFO", network);
            return bundle;
        } else {
            return null;
        }
    }

    /**
     * networkNames must be refreshed by loadNetworkNames first; the current index is passed so the
     * list can mark it.
     */
    public Bundle buildNetworkListArgs() {
        return SlideOptionsModel.createArguments(resourceProvider.getTitle(R.string.provision_profile_download_network), "SLIDE_AP_NETWORK", ParseUtils.toStringArray(networkNames), networkSelection.selectedIndex);
    }

    public Bundle buildSiteListArgs() {
        return SlideOptionsModel.createArguments(resourceProvider.getTitle(R.string.provision_profile_download_site), "SLIDE_AP_SITE", ParseUtils.toStringArray(siteNames), siteSelection.selectedIndex);
    }

    /**
     * Stops at the first network in any site with a non-empty name; null or empty sites give
     * false.
     */
    public boolean hasNetworks() {
        if (sites != null) {
            for (CwmSiteInfo.CwmSiteData s : sites) {
                for (CwmSiteInfo.CwmSiteNetwork n : s.getNetworks()) {
                    if (n != null && !TextUtils.isEmpty(n.getName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns false when no site is chosen, which the fragment treats as the empty-site case.
     */
    public boolean loadNetworkNames() {
        if (siteSelection.selectedIndex != -1) {
            networkNames.clear();
            for (CwmSiteInfo.CwmSiteNetwork n : sites.get(siteSelection.selectedIndex).getNetworks()) {
                networkNames.add(n.getName());
            }
            return true;
        }

        return false;
    }

    /**
     * A site pick resets the network, because network indices belong to the previously chosen
     * site's list.
     */
    public void onSlideSelected(String type, int id) {
        if (id > -1) {
            if (type.equals("SLIDE_AP_SITE")) {
                siteSelection.selectedIndex = id;
                siteSelection.selectedLabel.setValue(sites.get(id).getSiteName());

                networkSelection.selectedIndex = -1;
                networkSelection.selectedLabel.setValue(placeholderLabel);
            } else if (type.equals("SLIDE_AP_NETWORK")) {
                networkSelection.selectedIndex = id;
                networkSelection.selectedLabel.setValue(sites.get(siteSelection.selectedIndex).getNetworks().get(id).getName());
            }
        }
    }

    /**
     * The bytes are boxed into a List for the ApProfile constructor, and the current labels become
     * its site and network; a profile lacking a URL or UUID posts a failure message instead, and
     * postValue lets this run off the main thread.
     */
    public void onProfileDataReceived(Intent data) {
        if (data != null) {
            byte[] payload = data.getByteArrayExtra("SETTING_DATA");
            if (payload != null) {
                List<Byte> bytes = new ArrayList<>();
                for (byte b : payload) {
                    bytes.add(b);
                }

                ApProfile item = new ApProfile(bytes, profile.getName(), siteSelection.selectedLabel.getValue(), networkSelection.selectedLabel.getValue());
                if (!item.getUrl().isEmpty() && !item.getUuid().isEmpty()) {
                    profileLiveData.postValue(item);
                } else {
                    MessageResult msg = new MessageResult(3);
                    msg.setTitle(resourceProvider.getTitle(R.string.alert_provision_profile_download_failed_title));
                    msg.setMessage(resourceProvider.getTitle(R.string.alert_network_unreachable_content));
                    msg.setOk(resourceProvider.getTitle(R.string.alert_ok));
                    message.postValue(msg);
                }
            }
        }
    }
}
