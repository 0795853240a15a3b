/*
 * Base for settings list screens: a vertical RecyclerView with dividers, filled by a subclass
 * adapter, and an apply menu item that calls applySettings. onCreate fetches the activity's shared
 * DeviceDataViewModel and creates the adapter once. onViewCreated attaches the adapter to each new
 * view, onDestroyView detaches it, and onDestroy releases it. Subclasses supply createAdapter,
 * prepareMenu and applySettings.
 */
package settings.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.adapter.ItemAdapter;
import com.drarano.dlinknetworkassistant.base.viewmodel.DeviceDataViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;

import ui.divider.ColoredDivider;

public abstract class BaseListFragment extends BaseFragment {

    /**
     * The view model is scoped to the activity, so the list shares its data with the activity's
     * other screens.
     */
    protected DeviceDataViewModel sharedViewModel;
    protected ItemAdapter adapter;

    private RecyclerView list;
    private ColoredDivider dividerDecoration;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view is detached; the adapter stays in the field and is attached again in
        // onViewCreated.
        list.setAdapter(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is released only when the fragment itself ends, after every view has been
        // destroyed.
        adapter.release();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_ip_multiple, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit_apply) {
            applySettings();
            return true;
        }
        // Menu items other than apply go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isEditing() {
        // Reports editing only while the RecyclerView is computing its layout.
        return list.isComputingLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked and the apply item does not
        // appear.
        setHasOptionsMenu(true);
        dividerDecoration = ColoredDivider.create(getResources(), R.drawable.shape_dark_divider_horizontal);

        // Unlike EditNameFragment, getActivity() is not checked for null here.
        sharedViewModel = ViewModels.getViewModel(getActivity(), DeviceDataViewModel.class);
        // createAdapter runs before any view exists. sharedViewModel is already set, so subclasses
        // can use it but not the list.
        adapter = createAdapter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = view.findViewById(R.id.multiple_set_ip_list);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The divider is created once in onCreate() and added to each newly created list.
        list.addItemDecoration(dividerDecoration);
        list.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.apply, menu);
        // Subclasses adjust the menu after the apply item has been inflated.
        prepareMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public abstract ItemAdapter createAdapter();

    public abstract void prepareMenu(Menu menu);

    public abstract void applySettings();
}
