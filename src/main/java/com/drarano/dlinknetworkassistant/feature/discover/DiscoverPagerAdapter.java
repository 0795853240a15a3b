/*
 * Provides the two fixed pages of the discover pager, the device list and the function page, both
 * created once when the adapter is built. getItem gives the first page its arguments from an
 * ArgsProvider on the first request that finds it without any. The provider is set and cleared by
 * the owning fragment, and once cleared, page 0 is no longer given arguments.
 */
package com.drarano.dlinknetworkassistant.feature.discover;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.device.connection.api.ItemBinderContract;
import app.function.FunctionFragment;

public class DiscoverPagerAdapter extends FragmentPagerAdapter implements ItemBinderContract {

    private ArgsProvider argsProvider;
    /**
     * Both pages are created when the adapter is built, and the same instances are returned on
     * every getItem call.
     */
    private Fragment[] fragments = {DeviceListFragment.newInstance(), FunctionFragment.newInstance()};

    DiscoverPagerAdapter(FragmentManager fragManager) {
        super(fragManager);
    }

    void setArgsProvider(ArgsProvider provider) {
        this.argsProvider = provider;
    }

    public boolean hasArgsProvider() {
        return argsProvider != null;
    }

    public void clearArgsProvider() {
        argsProvider = null;
    }

    public interface ArgsProvider {
        Bundle getFragmentArgs(int position);
    }

    @Override
    public int getCount() {
        // The count is the array length, which is 2.
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        //	Only the first page receives arguments, and only once.
        if (position == 0 && hasArgsProvider() && fragments[position].getArguments() == null) {
            fragments[position].setArguments(argsProvider.getFragmentArgs(position));
        }
        return fragments[position];
    }
}
