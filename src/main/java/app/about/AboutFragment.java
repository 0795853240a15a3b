/*
 * Shows the about screen: it inflates a fixed layout, fills one text view with a formatted version
 * line followed by a logo notice, supplies the drawer subtitle, and re-enables the host's drawer
 * when destroyed.
 */
package app.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;

public class AboutFragment extends BaseFragment {

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public void onDestroy() {
        // Guarded by hasHost(), so navigation is only re-enabled when a host is attached; this
        // runs before super.onDestroy().
        if (hasHost()) host.setDrawerEnabled(true);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The version "1.1.6" is a literal passed into the format resource, so the shown version
        // changes only when this string is edited.
        final String versionText = getString(R.string.format_about_version, "1.1.6");
        // The blank-line separator puts the logo notice in its own paragraph inside the same
        // TextView.
        String allText = versionText + "\n\n" + getString(R.string.about_dlink_logo);
        ((TextView) view.findViewById(R.id.about_version)).setText(allText);
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.drawer_about);
    }
}
