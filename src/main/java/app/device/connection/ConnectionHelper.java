/*
 * Static helpers that convert discovered-device records and device settings into DDP request
 * types, and that classify devices and return codes. Connections are built from a Discover_Info
 * plus credentials, and the list and password builders reuse that builder. createSnmpBundle turns
 * SNMP deletions and additions into one request group per SNMP, each covering every connection.
 */
package app.device.connection;

import android.os.Bundle;

import app.util.Logger;
import app.ddp.device.IpResult;

import com.drarano.ddp.DDPDef;
import com.drarano.ddp.data.Change_Password_Info;
import com.drarano.ddp.data.Discover_Info;
import com.drarano.ddp.data.Renew_IP_Info;
import com.drarano.ddp.data.SNMP;
import com.drarano.ddp.data.Set_IPv4_Info;
import com.drarano.ddp.data.Set_SNMP_Configuration_Connection_Info;
import com.drarano.ddp.data.Set_SNMP_Configuration_Info;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.resource.model.ddp.DDpConnInfo;
import com.drarano.resource.model.function.FunctionInfo;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConnectionHelper {
	public static boolean isUnknownDevice(Discover_Info discoveredDevice, Map<String, FunctionInfo> discoveredDeviceMap) {
		if (discoveredDevice.getIPAddress().equals("0.0.0.0")) {
			return false;
		}

		for (String str : discoveredDeviceMap.keySet()) {
			if (str.equals(discoveredDevice.getMACAddress())) {
				return discoveredDevice.getConnectType() == DDPDef.CONNECT_TYPE.DDP_CONNECT_TYPE_UNICAST;
			}
		}

		return true;
	}

	private static UniConnection_Info[] toConnectionArray(List<UniConnection_Info> connections) {
		UniConnection_Info uniConnInfos[] = new UniConnection_Info[connections.size()];
		connections.toArray(uniConnInfos);

		return uniConnInfos;
	}

	public static UniConnection_Info[] toConnections(List<ItemSetting> deviceSettings) {
		List<UniConnection_Info> connInfos = new ArrayList<UniConnection_Info>();

		// Each connection uses the setting's own username and password.
		for (ItemSetting setting : deviceSettings) {
			connInfos.add(toConnection(setting));
		}

		return toConnectionArray(connInfos);
	}

	public static UniConnection_Info[] toConnectionsFromFunctions(List<FunctionInfo> functionInfo) {
		List<UniConnection_Info> uniConnInfos = new ArrayList<UniConnection_Info>();

		for (FunctionInfo f : functionInfo) {
			// Built with empty username and password.
			uniConnInfos.add(toConnection(f.getDiscoverInfo(), "", ""));
		}

		return toConnectionArray(uniConnInfos);
	}

	public static UniConnection_Info toConnection(Discover_Info discoverInfo, String username, String password) {
		return new UniConnection_Info(discoverInfo.getConnectType(),
				discoverInfo.getDDPVersion(),
				discoverInfo.getMACAddress(),
				discoverInfo.getIPAddress(),
				username,
				password
		);
	}

	public static UniConnection_Info toConnection(ItemSetting itemSetting) {
		return toConnection(itemSetting.functionInfo.getDiscoverInfo(), itemSetting.username, itemSetting.password);
	}

	/**
	 * A function with no function object, or a DDP_VERSION_2_GROUP device without a version title,
	 * goes to the returned list; all others are appended to the caller's resultListToRespond,
	 * which this method changes. For example, a DDP_VERSION_2_GROUP device that has a title goes
	 * to resultListToRespond.
	 */
	public static List<FunctionInfo> splitByVersion(List<FunctionInfo> functionList, List<FunctionInfo> resultListToRespond) {
		List<FunctionInfo> resultListToBeIgnored = new ArrayList<FunctionInfo>();

		for (FunctionInfo functionInfo : functionList) {
			if (functionInfo.getFunction() == null) {
				resultListToBeIgnored.add(functionInfo);
				continue;
			}

			Discover_Info discoverInfo = functionInfo.getDiscoverInfo();

			if (discoverInfo.getDDPVersion() == DDPDef.DDP_VERSION.DDP_VERSION_2_GROUP) {
				if (functionInfo.getVersionTitle() == null) {
					resultListToBeIgnored.add(functionInfo);
				} else {
					resultListToRespond.add(functionInfo);
				}
			} else {
				resultListToRespond.add(functionInfo);
			}
		}

		return resultListToBeIgnored;
	}

	public static Set_IPv4_Info createIpv4Info(UniConnection_Info conn, String ip, boolean isDhcp, String subnetMask, String gateway) {
		// Parameter order differs from the constructor's: the DHCP flag moves ahead of the IP.
		return new Set_IPv4_Info(conn, isDhcp, ip, subnetMask, gateway);
	}

	public static Change_Password_Info createPasswordInfo(Discover_Info discoverInfo, String username, String oldPassword, String newPassword) {
		// The connection carries the old password as its credential, and the new one is passed
		// separately.
		return new Change_Password_Info(toConnection(discoverInfo, username, oldPassword), newPassword);
	}

	public static List<DDpConnInfo> toDDpConnInfos(int functionType, List<IpResult> resultList) {
		List<DDpConnInfo> connList = new ArrayList<>();

		// One entry per result, in result order.
		for (IpResult result : resultList) {
			connList.add(toDDpConnInfo(functionType, result));
		}

		return connList;
	}

	/**
	 * Any other info type yields null, so toDDpConnInfos can hold null entries. A DDpConnInfo is
	 * returned as is and the functionType is ignored.
	 */
	private static DDpConnInfo toDDpConnInfo(int functionType, IpResult result) {
		if (result.getInfo() instanceof Change_Password_Info) {
			return new DDpConnInfo(functionType, ((Change_Password_Info) result.getInfo()).getConn());
		} else if (result.getInfo() instanceof UniConnection_Info) {
			return new DDpConnInfo(functionType, (UniConnection_Info) result.getInfo());
		} else if (result.getInfo() instanceof DDpConnInfo) {
			return (DDpConnInfo) result.getInfo();
		}

		return null;
	}

	public static void applyRenewIp(Discover_Info discoverInfo, Renew_IP_Info ipInfo) {
		// Overwrites the given Discover_Info in place with the renewed address, DHCP flag, DNS,
		// gateway and mask.
		discoverInfo.setIPAddress(ipInfo.getIPAddress());
		discoverInfo.setDHCPEnable(ipInfo.getDHCPEnable());
		discoverInfo.setPrimaryDNS(ipInfo.getPrimaryDNS());
		discoverInfo.setDefaultGateway(ipInfo.getDefaultGateway());
		discoverInfo.setSubnetMask(ipInfo.getSubnetMask());
	}

	public static Set_IPv4_Info[] toIpv4Array(List<Set_IPv4_Info> ipv4ConnInfos) {
		Set_IPv4_Info setIpV4Infos[] = new Set_IPv4_Info[ipv4ConnInfos.size()];
		ipv4ConnInfos.toArray(setIpV4Infos);

		return setIpV4Infos;
	}

	public static boolean isValidSnmpType(SNMP snmp) {
		// True only for read-only and read-write community-name entries.
		return snmp.getType() == DDPDef.SNMP_TYPE.SNMP_TYPE_READ_ONLY_COMMUNITY_NAME
				|| snmp.getType() == DDPDef.SNMP_TYPE.SNMP_TYPE_READ_WRITE_COMMUNITY_NAME;
	}

	/**
	 * Whether the given DDP version supports the delete operation (versions 0, 1 and 2 do not).
	 */
	public static boolean isSupportDeleteOperation(int version) {
		Logger.logError(String.format("isSupportDeleteOperation version: %s", version));

		return version != 0
				&& version != 1
				&& version != 2;
	}

	/**
	 * Adds one entry per SNMP: deleted ones first, then added ones. Each entry targets every
	 * connection in settings. If both lists are null or empty, one add entry with an empty SNMP is
	 * added, so SETTING_DATA never holds an empty list.
	 */
	public static Bundle createSnmpBundle(SnmpSettings settings) {
		// With 3 connections, 1 deleted SNMP and 2 added ones, the list holds 3 groups of 3 infos:
		// the delete group first.
		ArrayList<Set_SNMP_Configuration_Connection_Info> settingList = new ArrayList<>();
		Bundle bundle = new Bundle();

		if (settings.deletedSnmps != null) {
			for (SNMP deletedSnmp : settings.deletedSnmps) {
				settingList.add(createSnmpConnectionInfo(settings, DDPDef.SNMP_OPERATION.SNMP_OPERATION_DELETE, deletedSnmp));
			}
		}

		if (settings.addedSnmps != null) {
			for (SNMP addedSnmp : settings.addedSnmps) {
				settingList.add(createSnmpConnectionInfo(settings, DDPDef.SNMP_OPERATION.SNMP_OPERATION_ADD, addedSnmp));
			}
		}

		if (settingList.isEmpty()) {
			settingList.add(createSnmpConnectionInfo(settings, DDPDef.SNMP_OPERATION.SNMP_OPERATION_ADD, new SNMP(0x0, "")));
		}

		bundle.putParcelableArrayList("SETTING_DATA", settingList);
		return bundle;
	}

	private static Set_SNMP_Configuration_Connection_Info createSnmpConnectionInfo(SnmpSettings settings, int operation, SNMP snmp) {
		// All infos share state, operation and SNMP and differ only in connection;
		// settings.connections must be non-null.
		Set_SNMP_Configuration_Info snmpInfos[] = new Set_SNMP_Configuration_Info[settings.connections.length];

		for (int k = 0; k < settings.connections.length; k++) {
			snmpInfos[k] = new Set_SNMP_Configuration_Info(settings.connections[k], settings.snmpState, operation, snmp);
		}

		return new Set_SNMP_Configuration_Connection_Info(snmpInfos);
	}

	/**
	 * Input to createSnmpBundle; either SNMP list may be null.
	 */
	public static class SnmpSettings {
		int snmpState;
		UniConnection_Info[] connections;
		List<SNMP> deletedSnmps;
		List<SNMP> addedSnmps;

		public SnmpSettings(int snmpState, UniConnection_Info[] connections, List<SNMP> deletedSnmps, List<SNMP> addedSnmps) {
			this.snmpState = snmpState;
			this.connections = connections;
			this.deletedSnmps = deletedSnmps;
			this.addedSnmps = addedSnmps;
		}
	}

	public static boolean isSuccessCode(int returnCode) {
		// Return code 0 is the only success.
		return returnCode == 0;
	}
}
