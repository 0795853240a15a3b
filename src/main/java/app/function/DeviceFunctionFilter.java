package app.function;

import app.network2.ListSorter;
import app.util.Logger;

import com.drarano.ddp.data.Supported_Optional_Function_Response;
import com.drarano.dlinknetworkassistant.base.adapter.ItemBuilder;
import com.drarano.resource.model.device.ItemDevice;
import com.drarano.resource.model.device.ItemType;
import com.drarano.resource.model.function.FunctionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the discovered functions, the MAC addresses that support one chosen function, and the
 * device types the result is applied to.
 */
public class DeviceFunctionFilter
{
	private List< FunctionInfo > functions;

	private List< String > macAddresses;

	private List< ItemType > types;

	public DeviceFunctionFilter()
	{
		this.functions = new ArrayList<>();
	}

	public DeviceFunctionFilter( List< FunctionInfo > functions )
	{
		if( functions != null )
		{
			// The given list is kept, not copied, so addFunctions appends into the caller's list.
			this.functions = functions;
		}
		else
		{
			this.functions = new ArrayList<>();
		}
	}

	/**
	 * replace the devices which matched the macAddresses with the equal ones from the given types
	 * @param functionTypes types to take the matched devices from
	 */
	public void syncDevices( List< ItemType > functionTypes )
	{
		// setTypes must run first; a null types list throws here.
		for( ItemType type : types )
		{
			List< ItemDevice > devices = matchDevices( types, functionTypes, type.devices );
			// The new list is built before clearing, because matchDevices reads type.devices while
			// it builds.
			type.devices.clear();
			type.devices.addAll( devices );
		}
	}

	int getMacAddressCount()
	{
		// This is 0 until filterByFunction has run.
		return macAddresses == null ? 0 : macAddresses.size();
	}

	/**
	 * get the types with their matched devices, leaving out empty ones
	 * @return types list of {@link ItemType}
	 */
	public List< ItemType > getNonEmptyTypes()
	{
		List< ItemType > result = new ArrayList<>();
		for( ItemType type : types )
		{
			// Passing null drops devices outside macAddresses. Each kept device is replaced by the
			// first equal one found in types. filterByFunction must run first, or macAddresses is
			// null.
			List< ItemDevice > devices = matchDevices( null, types, type.devices );

			if( !devices.isEmpty() )
			{
				// The type's category is taken from its first remaining device.
				result.add( new ItemType( devices, devices.get( 0 ).category ) );
			}
		}
		return result;
	}

	public void clearSelection()
	{
		for( ItemType type : types )
		{
			for( ItemDevice device : type.devices )
			{
				if( device.selected )
				{
					device.selected = false;
				}
			}
		}
	}

	public void filterByFunction( int index, List< FunctionInfo > functions )
	{
		// Each call replaces the previous result. A MAC address is listed once per matching entry,
		// so repeats are possible.
		macAddresses = new ArrayList<>();

		for( FunctionInfo function : functions )
		{
			if( supportsFunction( function.getFunction(), index ) )
			{
				macAddresses.add( function.getDiscoverInfo().getMACAddress() );
			}
		}
	}

	/**
	 * verify whether the device support function
	 * @param function supported optional functions of the device
	 * @param index function index
	 * @return boolean
	 */
	private static boolean supportsFunction( Supported_Optional_Function_Response function, int index )
	{
		if( function == null )
		{
			return false;
		}

		switch( index )
		{
			case FunctionInfo.IP_Setting:
				return function.isSetIPv4();

			case FunctionInfo.SNMP_Setting:
				return function.isSNMPConfiguration();

			case FunctionInfo.Time_Zone_Setting:
				return function.isDateTimeSetting();

			case FunctionInfo.Change_Device_Password:
				return function.isChangePassword();

			case FunctionInfo.Change_System_Name:
				return function.isChangeDeviceName();

			case FunctionInfo.Reboot_Device:
				return function.isReboot();

			case FunctionInfo.Reset_Factory_Setting:
				// Reset counts as supported only when both flags are set.
				return function.isFactoryReset() && function.isReset();

			case FunctionInfo.Push_Provision_Profile:
				return function.isSetAGProfile();

			default:
				return false;
		}
	}

	/**
	 * match devices by macAddresses
	 * @param unmatchedTypes types to look up the devices not in macAddresses, or null to drop them
	 * @param matchedTypes types to look up the devices in macAddresses, or null to keep them as they are
	 * @param devices devices to be filtered by macAddresses
	 * @return a new generated list of {@link ItemDevice}
	 */
	private List< ItemDevice > matchDevices( List< ItemType > unmatchedTypes, List< ItemType > matchedTypes, List< ItemDevice > devices )
	{
		List< ItemDevice > result = new ArrayList<>();
		for( ItemDevice device : devices )
		{
			if( macAddresses.contains( device.macAddress ) )
			{
				if( matchedTypes != null )
				{
					device = findMatchingDevice( device, matchedTypes );
				}
				result.add( device );
			}
			else if( unmatchedTypes != null )
			{
				result.add( findMatchingDevice( device, unmatchedTypes ) );
			}
		}

		return result;
	}

	/**
	 * find an equal ItemDevice in the types of type 11 or of the device's category
	 * @param device device to be filtered
	 * @return a matched item or itself
	 */
	private static ItemDevice findMatchingDevice( ItemDevice device, List< ItemType > matchTypes )
	{
		for( ItemType type : matchTypes )
		{
			// Types for which isType(11) is true are searched whatever their category. The first
			// device equal by ItemDevice.equals wins, in list order.
			if( type.isType( 11 ) || type.category == device.category )
			{
				for( ItemDevice candidate : type.devices )
				{
					if( candidate.equals( device ) )
					{
						return candidate;
					}
				}
			}
		}

		return device;
	}

	void addFunctions( List< FunctionInfo > functions, int policy )
	{
		// Only the new batch is sorted by policy. Earlier entries stay ahead of it.
		ListSorter.sortFunctions( functions, policy );
		Logger.logError( String.format( "discover function size, %s", functions.size() ) );
		this.functions.addAll( functions );
	}

	public List< FunctionInfo > getFunctions()
	{
		return functions;
	}

	public void setTypes( List< ItemType > types )
	{
		// A fresh list is made, but the ItemType objects are shared with the caller, so
		// syncDevices changes their device lists too.
		this.types = new ArrayList<>();

		if( types != null )
		{
			this.types.addAll( types );
		}
		else
		{
			// Relies on every group having at least one device, since devices.get(0) is read.
			ItemBuilder.groupFunctions( functions, 1, ( category, devices ) -> this.types.add( new ItemType( devices, devices.get( 0 ).category ) ) );
		}
	}

	public List< ItemType > getTypes()
	{
		return types;
	}
}
