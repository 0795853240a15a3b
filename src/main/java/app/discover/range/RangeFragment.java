/*
 * Screen that shows the discovery range list and saves it. The adapter is created once in
 * onCreate, loading the stored configuration, and outlives the view: onViewCreated attaches it to
 * a fresh RecyclerView and onDestroyView detaches it. The fragment is the adapter's
 * RangeEditListener. It hides the keyboard when editing ends and reports the RecyclerView's layout
 * pass as editing, so row changes are not made then. Tapping done writes the unicast flag and the
 * ranges to DiscoverConfigStore and goes back.
 */
package app.discover.range;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network2.DiscoverConfigStore;
import ui.divider.ColoredDivider;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;

public class RangeFragment extends BaseFragment implements RangeListAdapter.RangeEditListener,
        View.OnFocusChangeListener
{
    private RecyclerView recyclerView;
    private RangeListAdapter adapter;
    private ColoredDivider dividerDecoration;

    public static RangeFragment newInstance()
    {
        return new RangeFragment();
    }

    @Override
    public void onDestroyView()
    {
        // Detaching the adapter and layout manager lets the RecyclerView go while the adapter,
        // held by the fragment, stays for the next view.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clearing both listeners stops the adapter and its data source from calling back into
        // this fragment; later remove, insert and switch requests then change nothing.
        adapter.clearListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_discover_range, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.setting_config, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.config_done:
                // Ranges are saved even when unicast is off, because getRanges reads the full list
                // rather than the visible rows.
                DiscoverConfigStore.saveDiscoverConfig(getContext(), adapter.isUnicastOn(), adapter
                        .getRanges());
                if (hasHost())
                {
                    host.goBack();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isEditing()
    {
        // RecyclerView does not allow adapter change notifications while it computes a layout, so
        // edits requested during that pass are skipped by the data source.
        return recyclerView.isComputingLayout();
    }

    @Override
    public void finishEdit()
    {
        hideKeyboard();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        adapter = new RangeListAdapter(getContext());
        adapter.setListener(this);
        dividerDecoration = ColoredDivider.create(getResources(), R.drawable.shape_dark_divider_horizontal);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        hideKeyboard();
    }

    @Override
    protected String getSubtitle()
    {
        return getString(R.string.discovery_configuration_title);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(v, savedInstanceState);
        recyclerView = v.findViewById(R.id.discover_config_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.setAdapter(adapter);
        // Each layout change, for example when the keyboard resizes the view, scrolls to the last
        // row so the add row or newest range stays in sight.
        recyclerView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop,
                oldRight, oldBottom) -> recyclerView.scrollToPosition(adapter.getItemCount() - 1));
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        recyclerView.setOnFocusChangeListener(this);
    }
}
