/*
 * Shows the function list and, on a tap, checks which discovered devices support that function.
 * Function data comes from the activity's DeviceDataViewModel and is appended to a
 * DeviceFunctionFilter made in onCreate. A tap filters everything gathered so far. If any device
 * qualifies, the index, title and list go to the host's FunctionResultListener; otherwise a
 * not-supported popup is shown. The adapter and divider outlive the view, so they are attached in
 * onViewCreated and detached in onDestroyView.
 */
package app.function;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network2.ListSorter;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.contract.ActivityView;
import com.drarano.dlinknetworkassistant.base.viewmodel.DeviceDataViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;
import com.drarano.resource.model.base.MessageResult;
import com.drarano.resource.model.function.FunctionInfo;

import java.util.List;

import ui.divider.ColoredDivider;

public class FunctionFragment extends  BaseFragment implements FunctionAdapter.FunctionClickListener
{

	private FunctionAdapter adapter;

	private DeviceFunctionFilter filter;

	private DeviceDataViewModel activityModel;

	private ColoredDivider divider;
	private FunctionResultListener resultListener;
	private RecyclerView recyclerView;


	public static FunctionFragment newInstance()
	{
		return new FunctionFragment();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		// The adapter lives until the fragment does, so its listener and its links to this
		// RecyclerView are cleared here and set again in onViewCreated.
		adapter.clearListener();
		recyclerView.removeItemDecoration(divider);
		recyclerView.setAdapter(null);
		recyclerView.setLayoutManager(null);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		filter = null;
	}

	@Override
	public void onAttach( Context context )
	{
		super.onAttach( context );
		if( hasHost() )
		{
			// The host must implement FunctionResultListener or this cast throws; without a host
			// resultListener stays null.
			resultListener = ( FunctionResultListener )host;
		}
	}

	@Override
	public void onFunctionSelected( int index )
	{
		if( hasHost() )
		{
			// Rebuilds the filter's MAC list from all functions gathered so far, adding one
			// address for each entry whose supported flags match index. For Reset_Factory_Setting,
			// both the factory-reset and reset flags must be true. With five entries of which two
			// report SNMP support, an SNMP tap gives a count of 2.
			filter.filterByFunction( index, filter.getFunctions() );
			if( filter.getMacAddressCount() > 0 )
			{
				resultListener.onFunctionResult( index, getFunctionTitle( index ), filter.getFunctions() );
			}
			else
			{
				// An index outside the known constants always ends here, because supportsFunction
				// returns false for it and the count stays 0.
				showPopup( 0, new MessageResult( getString( R.string.alert_device_not_supported_title ), getString( R.string.alert_device_not_supported_content ), 3 ) );
			}
		}
	}

	private String getFunctionTitle( int index )
	{
		switch( index )
		{
			case FunctionInfo.IP_Setting:
				return getString( R.string.ip_setting_title );
			case FunctionInfo.SNMP_Setting:
				return getString( R.string.landing_snmp_setting );
			case FunctionInfo.Time_Zone_Setting:
				return getString( R.string.time_setting_title );
			case FunctionInfo.Change_Device_Password:
				return getString( R.string.change_password_title );
			case FunctionInfo.Change_System_Name:
				return getString( R.string.landing_change_name );
			case FunctionInfo.Reboot_Device:
				return getString( R.string.reboot_title );
			case FunctionInfo.Reset_Factory_Setting:
				return getString( R.string.reset_title );
			case FunctionInfo.Push_Provision_Profile:
				return getString( R.string.push_provision_profile_title );
			default:
				// Not reached from onFunctionSelected, since unknown indexes never pass the count
				// check.
				return null;
		}
	}

	@Override
	public void onCreate( @Nullable Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		filter = new DeviceFunctionFilter();

		adapter = new FunctionAdapter();

		activityModel = ViewModels.getViewModel( getActivity(), DeviceDataViewModel.class );

		observeLiveData( getActivity(), activityModel.functions, functions ->
		{
			// Each emission clears the shared item types first. The new functions then go through
			// ListSorter.sortFunctions with the slide-setting policy and are appended, so entries
			// from successive emissions pile up in the filter.
			activityModel.itemTypes.setValue( null );
			filter.addFunctions( functions, ListSorter.getSlideSetting( getContext() ) );
		} );

		divider = ColoredDivider.create( getResources(), R.drawable.shape_dark_divider_horizontal );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		return inflater.inflate( R.layout.fragment_setting_fuction, container, false );
	}

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );

		adapter.setListener( this );

		recyclerView = view.findViewById( R.id.function_list );
		recyclerView.setHasFixedSize( true );
		recyclerView.setLayoutManager( new LinearLayoutManager( getContext(), RecyclerView.VERTICAL, false ) );
		recyclerView.addItemDecoration( divider );
		recyclerView.setAdapter( adapter );
	}

	public interface FunctionResultListener extends ActivityView
	{
		void onFunctionResult( int index, String title, List< FunctionInfo > list );
	}
}
