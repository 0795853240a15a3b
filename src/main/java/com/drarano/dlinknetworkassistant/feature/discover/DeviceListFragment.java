/*
 * Shows the discovered devices as a vertical list, grouped by type, on the first page of the
 * discover pager. onCreate builds the list model from the fragment arguments and subscribes to the
 * activity-wide DeviceDataViewModel. Each update is copied, given default selections and redrawn.
 * onViewCreated attaches the layout manager, divider and adapter, and onDestroyView detaches them.
 * getDividerType chooses each row's divider style from the adapter's view types.
 */
package com.drarano.dlinknetworkassistant.feature.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.divider.TypedDivider;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.adapter.ItemAdapter;
import com.drarano.dlinknetworkassistant.base.viewmodel.DeviceDataViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;

public class DeviceListFragment extends BaseFragment implements TypedDivider.ViewTypeResolver {
    private RecyclerView recyclerView;
    private TypedDivider divider;

    private DeviceListViewModel deviceModel;
    private DeviceDataViewModel activityModel;
    private ItemAdapter adapter;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this must
     * stay.
     */
    public DeviceListFragment() {

    }

    public static DeviceListFragment newInstance() {
        return new DeviceListFragment();
    }

    @Override
    public void onDestroyView() {
        // This undoes what onViewCreated set up, in the same three parts, before the superclass
        // call runs.
        recyclerView.setAdapter(null);
        recyclerView.removeItemDecoration(divider);
        recyclerView.setLayoutManager(null);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_list, container, false);
    }

    @Override
    public boolean isEditing() {
        // The fragment counts as editing only while the RecyclerView is in the middle of computing
        // a layout.
        return recyclerView.isComputingLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            //	Stop observing the activity's shared types.
            activityModel.itemTypes.removeObservers(getActivity());
        }
        // The adapter is released after the observer is removed, so a late update cannot notify a
        // released adapter.
        adapter.release();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With null arguments, no types are grouped in the constructor.
        deviceModel = new DeviceListViewModel(getArguments());
        adapter = new ItemAdapter(deviceModel, this);
        // The divider calls back into getDividerType to style each row.
        divider = TypedDivider.create(getResources(), R.drawable.shape_dark_divider_horizontal, this);
        // This model is shared by every fragment of the same activity, so it carries changes made
        // elsewhere.
        activityModel = ViewModels.getViewModel(getActivity(), DeviceDataViewModel.class);

        if (getActivity() != null) {
            activityModel.itemTypes.observe(getActivity(), updatedList -> {
                //   Refresh with a copy of the shared types.
                if (updatedList != null && deviceModel.isReady()) {
                    // The copy gets the selection flags, so the objects in the shared list are
                    // never marked.
                    deviceModel.selectDefaults(deviceModel.copyTypes(updatedList));
                    // notifyDataSetChanged is skipped if the adapter has no provider.
                    if (adapter.hasProvider()) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.discover_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public TypedDivider.DividerType getDividerType(int position) {
        // The checks run in order and the first match wins. A view type of -1 gives Other.
        // Otherwise a next row of type 3 gives Hide. Otherwise a type of 1 on this row or the next
        // gives Full, and anything else gives Left. For example, types 2 then 1 give Full, and
        // types 1 then 3 give Hide, because the Hide check comes first.
        if (adapter.getItemViewType(position) == -1) {
            return TypedDivider.DividerType.Other;
        } else if (adapter.getItemViewType(position + 1) == 3) {
            return TypedDivider.DividerType.Hide;
        } else if (adapter.getItemViewType(position) == 1 || adapter.getItemViewType(position + 1) == 1) {
            return TypedDivider.DividerType.Full;
        } else {
            return TypedDivider.DividerType.Left;
        }
    }
}
