/*
 * Shows the main screen with a retry control and the discover options menu. Tapping retry tells
 * the hosting activity to stop pending renew timers and discovery tasks, then calls
 * MainActivity.returnToMain. The host is cast to MainFragmentHost in onAttach, and onClick relies
 * on that cast having happened.
 */
package com.drarano.dlinknetworkassistant.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.contract.ActivityView;

public class MainFragment extends BaseFragment implements View.OnClickListener
{
    public static MainFragment newInstance()
    {
        return new MainFragment();
    }

    private MainFragmentHost mainHost;

    // host notified when retry is clicked
    public interface MainFragmentHost extends ActivityView
    {
        void onRetryClicked();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // mainHost is assigned only when hasHost() holds, and onClick uses it without a check.
        if (hasHost())
        {
            // The cast throws ClassCastException if the host does not implement MainFragmentHost;
            // MainActivity implements it.
            mainHost = (MainFragmentHost) host;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the discover menu, whose refresh and
        // setting items MainActivity handles, does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        WindowUtils.setClickAndDoubleTap(view.findViewById(R.id.main_retry), this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.main_retry:
                // Renew work is stopped before navigating. The next line's cast means this
                // fragment must be hosted by MainActivity.
                mainHost.onRetryClicked();
                ((MainActivity) requireActivity()).returnToMain();
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.discover, menu);
    }
}
