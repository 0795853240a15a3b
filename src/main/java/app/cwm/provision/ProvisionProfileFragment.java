/*
 * Lets the user pick a CWM site and one of its networks, then downloads a provision profile for
 * that pair. onCreate loads the shared view model from the fragment arguments and starts the site
 * list activity (request 7), whose result fills the view model's site list. Tapping the site or
 * network row opens a slide list through the host listener, and picks come back through the
 * activity-scoped DeviceDataViewModel option and are passed to the view model. The download button
 * starts the download activity (request 9); a valid result comes back as profileLiveData, which is
 * stored in preferences and confirmed with a popup. Popup and activity results meet in
 * onActivityResult by request code.
 */
package app.cwm.provision;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.assistant.ui.databinding.FragmentCwmSiteBinding;
import app.network2.ParseUtils;
import app.network2.WindowUtils;
import app.network2.ViewAnimations;
import app.network2.BindingInflater;
import app.network2.PrefsStore;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.contract.ActivityView;
import com.drarano.dlinknetworkassistant.base.viewmodel.DeviceDataViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;
import com.drarano.dlinknetworkassistant.feature.api.download.CwmDownLoadApiActivity;
import com.drarano.dlinknetworkassistant.feature.api.site.CwmSiteApiActivity;
import com.drarano.resource.model.base.MessageResult;
import com.drarano.resource.model.cwm.ApProfile;
import com.drarano.resource.model.cwm.CwmProfile;

import java.util.List;

public class ProvisionProfileFragment extends BaseFragment implements View.OnClickListener {

    private FragmentCwmSiteBinding binding;
    /**
     * Set only when a host exists at attach time; it moves the flow between steps and opens slide
     * lists.
     */
    private ProvisionListener listener;
    private ProvisionProfileViewModel viewModel;
    /**
     * Activity-scoped, so the slide list picker and this fragment see the same option value.
     */
    private DeviceDataViewModel optionViewModel;
    private TextView siteValue, networkValue;

    /**
     * Does nothing until both a site and a network are chosen, because buildDownloadArgs returns
     * null otherwise; the result returns under request code 9.
     */
    private void openDownloadApi() {

        Bundle args = viewModel.buildDownloadArgs();

        if (args != null) {
            Intent intent = new Intent(getContext(), CwmDownLoadApiActivity.class);
            intent.putExtras(args);
            startActivityForResult(intent, 9);
        }
    }

    /**
     * Passes this fragment's own arguments (profile, base URL, profileFrom) through to the site
     * activity; called on create and again when the user retries from popup 10.
     */
    private void openSiteApi() {
        Intent intent = new Intent(getContext(), CwmSiteApiActivity.class);
        if (getArguments() != null) {
            intent.putExtras(getArguments());
        }
        startActivityForResult(intent, 7);
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.provision_profile_download_title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        optionViewModel.option.setValue(null);
        WindowUtils.resetLiveData(viewModel.profileLiveData, this);
        WindowUtils.resetLiveData(viewModel.siteSelection.selectedLabel, this);
        WindowUtils.resetLiveData(viewModel.networkSelection.selectedLabel, this);
        viewModel.clearResourceProvider();
    }

    /**
     * Placeholder label for both rows; a network label equal to it means no network is chosen.
     */
    private String emptyMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emptyMessage = getString(R.string.push_provision_profile_empty);
        observeViewModel();
        viewModel.initialize(getArguments(), emptyMessage);
        openSiteApi();
    }

    private void observeViewModel() {
        viewModel.message.observe(this, model -> {
            if (!hasHost()) {
                return;
            }
            showPopup(2, model);
        });

        // A valid downloaded profile is saved first, then popup 8 asks whether to keep downloading
        // or go back; Cancel is handled in case 8.
        viewModel.profileLiveData.observe(this, profile -> {

            if (!hasHost()) {
                return;
            }
            if (profile != null) {

                saveProfile(profile);

                MessageResult msg = new MessageResult(2);
                msg.setTitle("");
                msg.setMessage(getString(R.string.format_provision_profile_download, profile.getSiteNetwork()));
                msg.setOk(getString(R.string.alert_provision_profile_download_button));
                msg.setCancel(getString(R.string.alert_provision_profile_back_button));
                showPopup(8, msg);
            }
        });

        viewModel.siteSelection.selectedLabel.observe(this, label -> {
            if (!hasHost()) {
                return;
            }
            if (label != null) {
                ViewAnimations.fadeInText(siteValue);
            }
        });

        viewModel.networkSelection.selectedLabel.observe(this, label -> {
            if (!hasHost()) {
                return;
            }
            if (label != null) {
                // Choosing a new site resets the network label to the placeholder, so hasChanged
                // is false and the download button turns off until a network is picked.
                final boolean hasChanged = !label.equals(emptyMessage);
                if (hasChanged) {
                    ViewAnimations.fadeInText(networkValue);
                }
                binding.cwmSiteDownload.setEnabled(hasChanged);
            }
        });

        // Without an activity the option observer is never registered, so picks from the slide
        // lists never reach the view model.
        if (getActivity() != null) {
            optionViewModel = ViewModels.getViewModel(getActivity(), DeviceDataViewModel.class);
            optionViewModel.option.observe(this, opt -> {
                if (opt != null) {
                    if (opt.type != null) {
                        // SLIDE_SETTING picks are for another screen; other types go to
                        // onSlideSelected, which acts only on the site and network types.
                        if (!opt.type.equals("SLIDE_SETTING")) {
                            //update selected
                            viewModel.onSlideSelected(opt.type, opt.id);

                            // enabled only when both a site and a network are chosen
                            binding.cwmSiteDownload.setEnabled(viewModel.siteSelection.selectedIndex != -1 && viewModel.networkSelection.selectedIndex != -1);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (hasHost()) {
            listener = (ProvisionListener) host;
        }
        viewModel = getViewModel(getActivity(), ProvisionProfileViewModel.class);
    }

    /**
     * The token is stored under CWM_BASE_URL; profileFrom is the step returned to when the user
     * backs out after a save.
     */
    public static ProvisionProfileFragment newInstance(CwmProfile profile, String token, int profileFrom) {
        Bundle args = new Bundle();
        ProvisionProfileFragment fragment = new ProvisionProfileFragment();
        args.putParcelable("CWM_PROFILE", profile);
        args.putString("CWM_BASE_URL", token);
        args.putInt("AP_PROFILE_FROM", profileFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = BindingInflater.inflateBinding(container, R.layout.fragment_cwm_site);
        binding.setFragment(this);
        binding.setViewModel(viewModel);
        WindowUtils.setClickAndDoubleTap(binding.cwmSiteDownload, this);
        WindowUtils.setClickAndDoubleTap(binding.itemSite, this);
        WindowUtils.setClickAndDoubleTap(binding.itemNetwork, this);
        siteValue = binding.siteValue;
        networkValue = binding.networkValue;
        return binding.getRoot();
    }

    @Override
    public void onClick(final View view) {
        if (!hasHost()) {
            return;
        }
        final int id = view.getId();

        if (id == R.id.item_site) {
            listener.showSlideOptions(viewModel.buildSiteListArgs());

        } else if (id == R.id.item_network) {
            if (viewModel.loadNetworkNames()) {
                listener.showSlideOptions(viewModel.buildNetworkListArgs());
            } else {
                MessageResult msg = new MessageResult(3);
                msg.setMessage(getString(R.string.alert_provision_profile_download_empty_site));
                showPopup(0, msg);
            }
        } else if (id == R.id.cwm_site_download) {
            openDownloadApi();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In each request case RESULT_OK returns early; RESULT_CANCELED shows any POPUP_MESSAGE
        // the activity sent back.
        switch (requestCode) {
            // site list request
            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.loadSites(data);

                    // Warns when no site holds even one network with a name, since nothing could
                    // be downloaded.
                    if (!viewModel.hasNetworks()) {
                        MessageResult msg = new MessageResult(getString(R.string.alert_provision_profile_download_failed_title), getString(R.string.alert_ag_profile_download_empty), 3);
                        showPopup(0, msg);
                    }
                    return;
                }

                if (resultCode == Activity.RESULT_CANCELED) {
                    if (data != null) {
                        MessageResult msg = data.getParcelableExtra("POPUP_MESSAGE");
                        if (msg != null) {
                            // Shown with code 10 so its answer reaches case 10: Cancel clears the
                            // stored web URL and goes to step 3, OK retries the site request.
                            showPopup(10, msg);
                        }
                    }
                }
                break;

            // profile download request
            case 9:
                if (resultCode == Activity.RESULT_OK) {
                    // The view model turns the payload into a profile or an error message, and
                    // either arrives through the observers.
                    viewModel.onProfileDataReceived(data);
                    return;
                }

                if (resultCode == Activity.RESULT_CANCELED) {
                    if (data != null) {
                        MessageResult msg = data.getParcelableExtra("POPUP_MESSAGE");
                        if (msg != null) {
                            showPopup(0, msg);
                        }
                    }
                }
                break;
            // popup shown after a failed site request
            case 10:
                if (resultCode == Activity.RESULT_CANCELED) {
                    ParseUtils.clearWebUrl(getContext());
                    if (hasHost()) {
                        listener.goToStep(3);
                    }
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    openSiteApi();
                }
                break;
            // popup shown after a profile was saved
            case 8:
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (hasHost()) {
                        listener.goToStep(viewModel.getProfileFrom());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces an equal stored profile instead of adding a duplicate, so re-downloading the same
     * profile moves it to the end of the list. Stopping the loop right after remove avoids a
     * ConcurrentModificationException from continuing iteration over the changed list.
     */
    private void saveProfile(ApProfile item) {
        final List<ApProfile> source = PrefsStore.readList(getContext(), "AP_PROVISION_PROFILE", ApProfile.class);

        for (ApProfile p : source) {
            if (p.equals(item)) {
                source.remove(p);
                break;
            }
        }

        source.add(item);
        PrefsStore.saveList(getContext(), "AP_PROVISION_PROFILE", source);
    }

    /**
     * Steps passed to goToStep are 3 after a failed site request, or profileFrom after a save.
     */
    public interface ProvisionListener extends ActivityView {
        void goToStep(int step);
    }
}
