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

    public DeviceListFragment() {

    }

    public static DeviceListFragment newInstance() {
        return new DeviceListFragment();
    }

    @Override
    public void Y() {
        // This undoes what a(View, Bundle) set up, in the same three parts, before the superclass
        // call runs.
        recyclerView.setAdapter(null);
        recyclerView.b(divider);
        recyclerView.setLayoutManager(null);
        super.Y();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_list, container, false);
    }

    @Override
    public boolean isEditing() {
        return recyclerView.n();
    }

    @Override
    public void Z() {
        super.Z();
        if (c() != null) {
            //	Stop observing the activity's shared types.
            activityModel.types.a(c());
        }
        adapter.i();
    }

    @Override
    public void i(Bundle savedInstanceState) {
        super.i(savedInstanceState);
        // Built from this fragment's arguments. DiscoverPagerAdapter sets them on page 0 before
        // handing the page out.
        deviceModel = new DeviceListViewModel(s());
        adapter = new ItemAdapter(deviceModel, this);
        // The divider calls back into getViewType to style each row.
        divider = TypedDivider.create(G(), R.drawable.shape_dark_divider_horizontal, this);
        activityModel = ViewModels.of(c(), DeviceDataViewModel.class);

        if (c() != null) {
            activityModel.types.a(c(), updatedList -> {
                //   Refresh with a copy of the shared types.
                if (updatedList != null && deviceModel.hasListener()) {
                    deviceModel.selectDefaults(deviceModel.copyTypes(updatedList));
                    if (adapter.h()) {
                        adapter.f();
                    }
                }
            });
        }
    }

    @Override
    public void a(View rootView, Bundle savedInstanceState) {
        super.a(rootView, savedInstanceState);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.discover_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(u(), RecyclerView.VERTICAL, false));
        recyclerView.a(divider);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public TypedDivider.DividerType getViewType(int position) {
        if (adapter.g(position) == -1) {
            return TypedDivider.DividerType.Other;
        } else if (adapter.g(position + 1) == 3) {
            return TypedDivider.DividerType.Hide;
        } else if (adapter.g(position) == 1 || adapter.g(position + 1) == 1) {
            return TypedDivider.DividerType.Full;
        } else {
            return TypedDivider.DividerType.Left;
        }
    }
}
