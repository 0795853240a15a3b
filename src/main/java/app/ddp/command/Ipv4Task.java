/*
 * Sets IPv4 addresses on devices over the DDP session, then renews their addresses, collecting one
 * IpResult per device. addDevice or restoreDevices records the devices by MAC and sends the set
 * request, and SetIpHandler receives the replies. SetIpHandler passes any remaining infos to
 * runIpv4Setting, which sends a DHCP or static renew whose replies go to RenewHandler.
 * RenewHandler either passes the next batch back to runIpv4Setting or ends the task. At the end,
 * each recorded device still without a result gets one with the final state.
 */
package app.ddp.command;

import android.os.Parcelable;

import app.util.Logger;
import app.device.connection.ConnectionHelper;
import app.ddp.device.IpResult;
import app.ddp.device.RenewHandler;
import app.ddp.device.SetIpHandler;

import com.drarano.ddp.DDP;
import com.drarano.ddp.data.DHCP_Specify_Device;
import com.drarano.ddp.data.Discover_Info;
import com.drarano.ddp.data.L3_Info;
import com.drarano.ddp.data.Renew_DHCP_Connection_Info;
import com.drarano.ddp.data.Renew_IP_Info;
import com.drarano.ddp.data.Renew_Static_IP_Connection_Info;
import com.drarano.ddp.data.Set_IPv4_Connection_Info;
import com.drarano.ddp.data.Set_IPv4_Info;
import com.drarano.ddp.data.Static_IP_Specify_Device;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.resource.model.ddp.DDpConnInfo;
import com.drarano.resource.model.device.ItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ipv4Task extends DdpTask<IpResult> {
	private SetIpHandler setIpHandler;
	private RenewHandler renewHandler;
	/**
	 * Devices keyed by MAC address; RenewHandler looks devices up here, and addTimedOutDevices
	 * gives a result to each one that never answered.
	 */
	private Map<String, Discover_Info> discoveredDevices = new HashMap<>();
	/**
	 * Same object as the base callback, kept with this type to reach hasNetwork and getRenewInfos.
	 */
	private Ipv4Callback ipv4Callback;

	public interface Ipv4Callback extends ResultCallback<IpResult> {
		L3_Info[] getRenewInfos();

		boolean hasNetwork();
	}

	public Ipv4Task(Ipv4Callback callback) {
		super(callback);
		ipv4Callback = (Ipv4Callback) callback;
	}

	private void setIpv4Address(long sessionId, Set_IPv4_Info[] infoList) {
		scheduleRetry(50);
		DDP.getInstance().DDPSetTimeout(sessionId, 10L, 10L);
		// The lambda reads the setIpHandler field when each reply arrives, so whichever handler is
		// set at that moment receives it.
		int ret = DDP.getInstance().DDPSetIPv4Address(sessionId, new Set_IPv4_Connection_Info(infoList), (responseType, errCode, data) -> {
			setIpHandler.onResponse(responseType, data);
		});

		// Any nonzero return code completes the task at once.
		if (ret != 0) {
			complete();
		}
	}

	/**
	 * Results are matched by MAC, read only from Renew_IP_Info or UniConnection_Info infos, and
	 * each unmatched device gets a result with empty credentials. For example, with A and B
	 * recorded and only a Renew_IP_Info result for A, just B is added with resultState.
	 */
	private void addTimedOutDevices(int resultState) {
		List<String> ipResultSet = new ArrayList<>();

		for (IpResult result : getResults()) {
			if (result.getInfo() instanceof Renew_IP_Info) {
				ipResultSet.add(((Renew_IP_Info) result.getInfo()).getMACAddress());
			} else if (result.getInfo() instanceof UniConnection_Info) {
				ipResultSet.add(((UniConnection_Info) result.getInfo()).getMACAddress());
			}
		}

		for (Map.Entry<String, Discover_Info> entry : discoveredDevices.entrySet()) {
			if (!ipResultSet.contains(entry.getKey())) {
				Logger.logError(String.format("add time out %s (%s)", entry.getValue().getIPAddress(), entry.getKey()));
				addResult(new IpResult(resultState, ConnectionHelper.toConnection(entry.getValue(), "", "")));
			}
		}
	}

	private void finishWithState(int state) {
		addTimedOutDevices(state);
		complete();
	}

	/**
	 * Replaces renewHandler for this batch; runIpv4Setting calls this before every renew request.
	 */
	private void setupRenewCallback(Set_IPv4_Info[] ipV4ConnInfos) {
		renewHandler = new RenewHandler(ipV4ConnInfos, new RenewHandler.RenewListener() {
			@Override
			public Discover_Info findDiscover(String macAddress) {
				return discoveredDevices.get(macAddress);
			}

			@Override
			public void onRenewed(IpResult result) {
				addResult(result);
			}

			@Override
			public void onReceive() {

			}

			@Override
			public void onRenewDone(Set_IPv4_Info[] infoList) {
				Logger.logError(String.format("onFinish next info length %s", infoList.length));

				if (!isAttached() || !renewHandler.isActive()) {
					return;
				}

				// Finished before the next batch, since runIpv4Setting replaces renewHandler.
				renewHandler.detach();
				
				// A task timeout ends the unanswered devices with STATE_SEVER_ERROR; otherwise an
				// empty next batch ends them with STATE_TIMEOUT.
				if (isTimedOut()) {
					finishWithState(ItemInfo.STATE_SEVER_ERROR);
				} else {
					if (infoList.length > 0) {
						runIpv4Setting(infoList);
					} else {
						finishWithState(ItemInfo.STATE_TIMEOUT);
					}
				}
			}
		});
	}

	/**
	 * Each device is named by DDP version and MAC and given the IP from its info; replies reach
	 * whichever renewHandler is set when they arrive.
	 */
	private void renewStaticIp(long sessionId, Set_IPv4_Info[] ipv4ConnInfos) {
		Static_IP_Specify_Device devices[] = new Static_IP_Specify_Device[ipv4ConnInfos.length];
		for (int k = 0; k < ipv4ConnInfos.length; k++) {
			devices[k] = new Static_IP_Specify_Device(ipv4ConnInfos[k].getConn().getDDPVersion(),
													  ipv4ConnInfos[k].getConn().getMACAddress(),
													  ipv4ConnInfos[k].getIP());
		}

		Renew_Static_IP_Connection_Info renewInfo = new Renew_Static_IP_Connection_Info(devices);
		DDP.getInstance().DDPRenewStaticIP(sessionId, renewInfo, (responseType, data) -> renewHandler.onResponse(responseType, data));
	}

	@Override
	public void cancel() {
		// Either handler may still be null if no request was ever started.
		super.cancel();

		if (setIpHandler != null) {
			setIpHandler.detach();
		}

		if (renewHandler != null) {
			renewHandler.detach();
		}
	}

	/**
	 * Starts the task for one device; with a session handle of zero or less nothing is sent and
	 * the task completes.
	 */
	public void addDevice(Set_IPv4_Info info, Discover_Info discoverInfo) {
		long sessionId = DdpTask.getSessionHandle();

		if (sessionId > 0) {
			Set_IPv4_Info[] ipV4ConnInfos = new Set_IPv4_Info[1];
			ipV4ConnInfos[0] = info;

			discoveredDevices.put(info.getConn().getMACAddress(), discoverInfo);

			// Must exist before setIpv4Address, whose callback forwards to setIpHandler.
			createSetIpHandler(ipV4ConnInfos);
			setupRenewCallback(ipV4ConnInfos);
			setIpv4Address(sessionId, ipV4ConnInfos);
		} else {
			complete();
		}
	}

	private void createSetIpHandler(Set_IPv4_Info[] ipV4ConnInfos) {
		// Adds every result the handler reports, then renews the remaining infos, or completes
		// when none remain.
		setIpHandler = new SetIpHandler(ipV4ConnInfos, (nextInfo, results) -> {
			for (IpResult ipResult : results) {
				addResult(ipResult);
			}

			if (nextInfo.length > 0) {
				runIpv4Setting(nextInfo);
			} else {
				complete();
			}
		});
	}

	/**
	 * The arrays must hold Discover_Info and Set_IPv4_Info objects, or the casts throw
	 * ClassCastException; renewHandler is created later by runIpv4Setting, before any renew.
	 */
	public void restoreDevices(Parcelable[] setIpV4Infos, Parcelable[] discoveredDevices) {
		long sessionId = DdpTask.getSessionHandle();

		if (sessionId > 0) {
			for (int k = 0, length = discoveredDevices.length; k < length; k++) {
				Discover_Info discoverInfo = (Discover_Info) discoveredDevices[k];

				this.discoveredDevices.put(discoverInfo.getMACAddress(), discoverInfo);
			}

			Set_IPv4_Info ipV4ConnInfos[] = new Set_IPv4_Info[setIpV4Infos.length];

			for (int k = 0; k < setIpV4Infos.length; k++) {
				ipV4ConnInfos[k] = (Set_IPv4_Info) setIpV4Infos[k];
			}

			createSetIpHandler(ipV4ConnInfos);
			setIpv4Address(sessionId, ipV4ConnInfos);
		} else {
			complete();
		}
	}

	@Override
	public void onFinish(List<DDpConnInfo> results) {
		finishWithState(ItemInfo.STATE_SEVER_ERROR);
	}

	/**
	 * Without network, every unanswered device gets STATE_SEVER_ERROR; a null array is ignored and
	 * an empty one completes the task.
	 */
	private void runIpv4Setting(final Set_IPv4_Info[] ipv4ConnInfos) {
		if (!isAttached()) {
			return;
		}

		if (ipv4Callback.hasNetwork()) {
			if (ipv4ConnInfos == null) {
				return;
			}

			final long sessionId = DdpTask.getSessionHandle();
			if (sessionId > 0) {
				setupRenewCallback(ipv4ConnInfos);

				if (ipv4ConnInfos.length == 0) {
					complete();
				} else if (ipv4ConnInfos[0].isDHCPEnable()) {
					renewDhcp(sessionId, ipv4ConnInfos);
				} else {
					renewStaticIp(sessionId, ipv4ConnInfos);
				}
			} else {
				complete();
			}
		} else {
			finishWithState(ItemInfo.STATE_SEVER_ERROR);
		}
	}

	private void renewDhcp(long sessionId, final Set_IPv4_Info[] ipv4ConnInfos) {
		// Devices are named by DDP version and MAC only; the renew settings come from
		// getRenewInfos. Any exception while building or sending is printed and completes the
		// task.
		try {
			DHCP_Specify_Device[] devices = new DHCP_Specify_Device[ipv4ConnInfos.length];
			for (int k = 0; k < ipv4ConnInfos.length; k++) {
				devices[k] = new DHCP_Specify_Device(ipv4ConnInfos[k].getConn().getDDPVersion(), ipv4ConnInfos[k].getConn().getMACAddress());
			}

			DDP.getInstance().DDPRenewDHCP(sessionId,
					new Renew_DHCP_Connection_Info(devices, ipv4Callback.getRenewInfos()),
					(responseType, data) -> renewHandler.onResponse(responseType, data));
		} catch (Exception e) {
			e.printStackTrace();
			complete();
		}
	}
}
