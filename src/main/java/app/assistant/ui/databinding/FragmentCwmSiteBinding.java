/*
 * Looks up the site screen's views once by id and keeps them as public fields for the fragment to
 * use. setFragment must be called before setViewModel, because both labels are observed with the
 * fragment's view lifecycle owner, which setViewModel reads from the stored fragment. After that,
 * each new site or network label is written straight into its TextView.
 */
package app.assistant.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.cwm.provision.ProvisionProfileFragment;
import app.cwm.provision.ProvisionProfileViewModel;

import com.drarano.dlinknetworkassistant.R;

/**
 * The binding of layout fragment_cwm_site, written by hand in place of the generated one: it holds
 * the layout's views and shows the view model's site and network labels.
 */
public class FragmentCwmSiteBinding extends ViewDataBinding {
    public final View itemSite;
    public final View itemNetwork;
    public final TextView siteValue;
    public final TextView networkValue;
    public final Button cwmSiteDownload;
    /**
     * Set by setFragment and read only in setViewModel.
     */
    private ProvisionProfileFragment fragment;

    FragmentCwmSiteBinding(View root) {
        super(root);
        itemSite = root.findViewById(R.id.item_site);
        itemNetwork = root.findViewById(R.id.item_network);
        siteValue = root.findViewById(R.id.site_value);
        networkValue = root.findViewById(R.id.network_value);
        cwmSiteDownload = root.findViewById(R.id.cwm_site_download);
    }

    /** The fragment's view is the lifecycle owner that the labels are observed with. */
    public void setFragment(ProvisionProfileFragment fragment) {
        this.fragment = fragment;
    }

    public void setViewModel(ProvisionProfileViewModel viewModel) {
        // LiveData stops delivering to these observers once the view lifecycle is destroyed, so
        // they don't outlive the fragment's view; the latest label is shown again when the view
        // becomes active.
        viewModel.siteSelection.selectedLabel.observe(fragment.getViewLifecycleOwner(), siteValue::setText);
        viewModel.networkSelection.selectedLabel.observe(fragment.getViewLifecycleOwner(), networkValue::setText);
    }
}
