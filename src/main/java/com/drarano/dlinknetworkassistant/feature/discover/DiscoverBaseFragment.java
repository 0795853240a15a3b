/*
 * Hosts the discover screen as a two-tab pager, with the device list on page 0 and functions on
 * page 1. onCreate stores the discovered list in the activity-wide DeviceDataViewModel and builds
 * the pager adapter, with this fragment as its argument source. onViewCreated enables the host
 * drawer, attaches the pager and builds custom tabs. onDestroyView undoes that and removes child
 * fragments. Page changes set whether this fragment shows the "discover" options menu.
 */
package com.drarano.dlinknetworkassistant.feature.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.viewmodel.DeviceDataViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class DiscoverBaseFragment extends BaseFragment implements DiscoverPagerAdapter.ArgsProvider, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private DiscoverPagerAdapter pagerAdapter;

    public DiscoverBaseFragment() {
    }

    /**
     * The arguments are the discovered list bundle. They are read in onCreate and handed on to
     * page 0 through getFragmentArgs.
     */
    public static DiscoverBaseFragment newInstance(Bundle args) {
        DiscoverBaseFragment fragment = new DiscoverBaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        // Reverses the setup from onViewCreated: the drawer is locked, and the pager and tabs
        // are detached. Then every child fragment is passed to the transaction, all before the
        // superclass call.
        if (hasHost()) {
            // Each host call is guarded by hasHost, so a missing host skips the drawer and toolbar
            // changes.
            host.setDrawerEnabled(false);
        }

        viewPager.setAdapter(null);
        viewPager.removeOnPageChangeListener(this);

        tabLayout.setupWithViewPager(null);
        tabLayout.removeAllTabs();

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // The pages are child fragments, so they are removed here with the view.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            transaction.remove(fragment);
        }
        // commitAllowingStateLoss lets the removal go through even after the state has been saved.
        transaction.commitAllowingStateLoss();

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pagerAdapter.clearArgsProvider();
        // The adapter's reference to this fragment is cleared first, then the field is dropped.
        pagerAdapter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_base, container, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        if (hasHost()) {
            // The toolbar menu is cleared on every page change. Page 0 then turns the options menu
            // on and page 1 off, and any other index leaves the menu empty.
            host.getToolbar().getMenu().clear();
            if (position == 0) {
                setHasOptionsMenu(true);
            } else if (position == 1) {
                setHasOptionsMenu(false);
            }
        }
    }

    @Override
    public Bundle getFragmentArgs(int position) {
        // The position is ignored, and every caller gets the same argument bundle.
        return getArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The discovered list is also stored in the DeviceDataViewModel obtained through
            // ViewModels.getViewModel.
            ArrayList discoveredList = getArguments().getParcelableArrayList("DISCOVER_RESULT");
            DeviceDataViewModel activityModel = ViewModels.getViewModel(getActivity(), DeviceDataViewModel.class);
            activityModel.functions.setValue(discoveredList);
        }
        // The menu starts on, because page 0 is shown first.
        setHasOptionsMenu(true);
        // The adapter is created here and attached to the pager in onViewCreated. It is released
        // again in onDestroy() after the superclass call.
        pagerAdapter = new DiscoverPagerAdapter(getChildFragmentManager());
        pagerAdapter.setArgsProvider(this);
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.app_name);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        viewPager = rootView.findViewById(R.id.discover_viewpager);
        tabLayout = rootView.findViewById(R.id.discover_tab_layout);

        if (hasHost()) {
            host.setDrawerEnabled(true);
            host.setToolbarTitle(getSubtitle());
        }

        if (getView() != null) {
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(this);
            // setupWithViewPager builds one tab for each adapter page, so the two getTabAt calls
            // below find tabs only after this line.
            tabLayout.setupWithViewPager(viewPager);
            setupTab(tabLayout, 0, R.drawable.selector_tab_discover_list, R.string.landing_tab_discover);
            setupTab(tabLayout, 1, R.drawable.selector_tab_function, R.string.landing_tab_function);
            // Tab 0 is selected when the view is set up.
            tabLayout.getTabAt(0).select();
        }
    }

    private void setupTab(TabLayout layout, int position, int icon, int titleText) {
        TabLayout.Tab tab = layout.getTabAt(position);
        if (tab != null) {
            tab.setCustomView(R.layout.tab_layout);
            View tabView = tab.getCustomView();
            if (tabView != null) {
                // The first tab hides its divider. Every tab gets its title and icon from the
                // resources passed in.
                if (position == 0) {
                    View divider = tabView.findViewById(R.id.tab_divider);
                    divider.setVisibility(View.GONE);
                }
                TextView title = tabView.findViewById(R.id.tab_title);
                ImageView image = tabView.findViewById(R.id.tab_icon);
                title.setText(titleText);
                image.setImageResource(icon);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is only created while setHasOptionsMenu(true) is in effect, which is true on
        // page 0.
        inflater.inflate(R.menu.discover, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
