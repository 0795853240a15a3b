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
import androidx.fragment.app.o;
import androidx.viewpager.widget.ViewPager;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.viewmodel.DeviceDataViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class DiscoverBaseFragment extends BaseFragment implements DiscoverPagerAdapter.ArgsProvider, ViewPager.j {
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private DiscoverPagerAdapter pagerAdapter;

    public DiscoverBaseFragment() {
    }

    /**
     * args should carry DISCOVER_RESULT. The same bundle is later given to page 0 through
     * getFragmentArgs.
     */
    public static DiscoverBaseFragment newInstance(Bundle args) {
        DiscoverBaseFragment fragment = new DiscoverBaseFragment();
        fragment.s(args);
        return fragment;
    }

    @Override
    public void Y() {
        // Reverses the setup from a(View, Bundle): the toolbar is hidden, and the pager and tabs
        // are detached. Then every fragment t() lists is passed to the transaction, all before the
        // superclass call.
        if (hasHost()) {
            host.setToolbarShown(false);
        }

        viewPager.setAdapter(null);
        viewPager.b(this);

        tabLayout.setupWithViewPager(null);
        tabLayout.d();

        o transaction = t().a();

        for (Fragment fragment : t().d()) {
            transaction.c(fragment);
        }
        transaction.b();

        super.Y();
    }

    @Override
    public void Z() {
        super.Z();
        // Releases the adapter's reference back to this fragment before dropping the adapter.
        pagerAdapter.clearArgsProvider();
        pagerAdapter = null;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_base, container, false);
    }

    @Override
    public void b(int i) {

    }

    @Override
    public void c(int i) {
        if (hasHost()) {
            // The toolbar menu is cleared on every page change. Page 0 then calls i(true) and page
            // 1 calls i(false), and any other index leaves the menu empty.
            host.getToolbar().getMenu().clear();
            if (i == 0) {
                i(true);
            } else if (i == 1) {
                i(false);
            }
        }
    }

    @Override
    public Bundle getFragmentArgs(int i) {
        // The position is ignored and every page gets the same bundle. The adapter only ever asks
        // for page 0.
        return s();
    }

    @Override
    public void i(Bundle savedInstanceState) {
        super.i(savedInstanceState);
        if (s() != null) {
            // The discovered list is also stored in the DeviceDataViewModel obtained through
            // ViewModels.of.
            ArrayList discoveredList = s().getParcelableArrayList("DISCOVER_RESULT");
            DeviceDataViewModel activityModel = ViewModels.of(c(), DeviceDataViewModel.class);
            activityModel.functions.b(discoveredList);
        }
        i(true);
        // The adapter is created here and attached to the pager in a(View, Bundle). It is released
        // again in Z() after the superclass call.
        pagerAdapter = new DiscoverPagerAdapter(t());
        pagerAdapter.setArgsProvider(this);
    }

    @Override
    protected String getSubtitle() {
        return h(R.string.app_name);
    }

    @Override
    public void a(View rootView, Bundle savedInstanceState) {
        viewPager = (ViewPager) rootView.findViewById(R.id.discover_viewpager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.discover_tab_layout);

        if (hasHost()) {
            host.setToolbarShown(true);
            host.setSubtitle(getSubtitle());
        }

        if (z() != null) {
            viewPager.setAdapter(pagerAdapter);
            viewPager.a(this);
            tabLayout.setupWithViewPager(viewPager);
            // Tabs must be styled after setupWithViewPager, because that call creates one tab for
            // each of the adapter's two pages.
            setupTab(tabLayout, 0, R.drawable.selector_tab_discover_list, R.string.landing_tab_discover);
            setupTab(tabLayout, 1, R.drawable.selector_tab_function, R.string.landing_tab_function);
            tabLayout.b(0).g();
        }
    }

    private void setupTab(TabLayout layout, int position, int icon, int titleText) {
        TabLayout.g tab = layout.b(position);
        if (tab != null) {
            tab.a(R.layout.tab_layout);
            View tabView = tab.a();
            if (tabView != null) {
                // Only the first tab hides its tab_divider view.
                if (position == 0) {
                    View divider = (View) tabView.findViewById(R.id.tab_divider);
                    divider.setVisibility(View.GONE);
                }
                TextView title = (TextView) tabView.findViewById(R.id.tab_title);
                ImageView image = (ImageView) tabView.findViewById(R.id.tab_icon);
                title.setText(titleText);
                image.setImageResource(icon);
            }
        }
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.discover, menu);
        super.a(menu, inflater);
    }

    @Override
    public void a(int i, float v, int i1) {

    }
}
