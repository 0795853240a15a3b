/*
 * Applies SNMP changes group by group, each group being one DDPSetSNMPConfiguration request, and
 * reports progress and a result per device. startGroups stores the groups and sends the first, and
 * start() sends the next one. onResponse sorts each device into doneInfos or a failure result. On
 * finish or timeout, onWaitDone cuts the later groups down to the devices that succeeded, sleeps
 * for the largest wait timer and completes. Successes become results only after the last group.
 */
package app.ddp.command;

import app.util.Logger;
import app.device.connection.ConnectionHelper;
import app.ddp.device.IpResult;

import com.drarano.ddp.DDP;
import com.drarano.ddp.DDPDef.COMMAND_TYPE;
import com.drarano.ddp.DDPDef.RETURN_CODE;
import com.drarano.ddp.data.API_Error_Response;
import com.drarano.ddp.data.Execution_Status_Response;
import com.drarano.ddp.data.Set_SNMP_Configuration_Connection_Info;
import com.drarano.ddp.data.Set_SNMP_Configuration_Info;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.resource.model.ddp.DDpConnInfo;
import com.drarano.resource.model.device.ItemInfo;

import java.util.ArrayList;
import java.util.List;

public class SnmpSetTask extends DdpTask<IpResult> {
	/**
	 * Largest wait timer reported for the current group; reset to 0 when a group is sent.
	 */
	private int waitTime;
	/**
	 * Set once any device answers INVALID_FIELD_SNMP_SET_FAIL, and never cleared.
	 */
	private boolean hasRetryFlag = false;

	/**
	 * Devices of the current group that succeeded, unique by MAC.
	 */
	private List<Set_SNMP_Configuration_Info> doneInfos = new ArrayList<>();
	private List<Set_SNMP_Configuration_Connection_Info> connectionGroups;
	/**
	 * Index of the next group to send; while a group is running, it is one past that group.
	 */
	private int groupIndex = 0;
	/**
	 * Infos of the group in flight; connection indexes in replies point into this array.
	 */
	private Set_SNMP_Configuration_Info[] currentInfos;
	private ProgressCallback progressCallback;

	public interface ProgressCallback extends ResultCallback<IpResult> {
		void onProgress(int percent);
	}

	public SnmpSetTask(ProgressCallback callback) {
		super(callback);
		progressCallback = (ProgressCallback) callback;
	}

	private boolean isDuplicate(Set_SNMP_Configuration_Info nextInfo) {
		for (Set_SNMP_Configuration_Info doneInfo : doneInfos) {
			if (nextInfo.getConn().getMACAddress().equals(doneInfo.getConn().getMACAddress())) {
				return true;
			}
		}

		return false;
	}

	private void setWaitTime(int waitTime) {
		this.waitTime = waitTime;
	}

	/**
	 * Thread.sleep blocks the calling thread for waitTime milliseconds; an interrupt completes the
	 * task at once.
	 */
	private void onWaitDone() {
		Logger.logError(String.format("done wait time: %s", waitTime));

		if (hasMore()) {
			filterConnections();
		} else {
			reportDone();
		}

		if (waitTime > 0) {
			try {
				Thread.sleep(waitTime);
				complete();
			} catch (InterruptedException e) {
				e.printStackTrace();
				complete();
			}
		} else {
			complete();
		}
	}

	/**
	 * Converts every result, whatever its state, to a DDpConnInfo with function type 1.
	 */
	private List<DDpConnInfo> getSuccessfulConns() {
		return ConnectionHelper.toDDpConnInfos(1, getResults());
	}

	/**
	 * Empties doneInfos, so the next group's successes are collected afresh.
	 */
	private List<String> collectMacs() {
		List<String> macs = new ArrayList<>();

		for (Set_SNMP_Configuration_Info connInfo : doneInfos) {
			macs.add(connInfo.getConn().getMACAddress());
		}

		doneInfos.clear();
		return macs;
	}

	/**
	 * Synchronized so that the index step and currentInfos change together; it throws
	 * IndexOutOfBoundsException when no group is left, which startNext avoids through hasMore.
	 */
	private synchronized Set_SNMP_Configuration_Connection_Info nextConnection() {
		Set_SNMP_Configuration_Connection_Info group = connectionGroups.get(groupIndex++);
		currentInfos = group.getConnInfo();

		return group;
	}

	private void startNext() {
        if (hasMore()) {
            setWaitTime(0);
            // Progress is taken before the index advances: with 4 groups, sending the second gives
            // 1 / 4 * 100 = 25.
            reportProgress();

            long sessionId = DdpTask.getSessionHandle();

            if (sessionId > 0) {
                DDP.getInstance().DDPSetTimeout(DdpTask.getSessionHandle(), 10, 40);
                DDP.getInstance().DDPSetSNMPConfiguration(DdpTask.getSessionHandle(), nextConnection(), (responseType, errCode, data) -> onResponse(responseType, data));
            } else {
				complete();
			}
        } else {
            complete();
        }
	}

	private void filterConnections() {
		List<String> macs = collectMacs();

		for (Set_SNMP_Configuration_Connection_Info g : connectionGroups) {
			// Groups below groupIndex have already been sent and keep their infos.
			if (connectionGroups.indexOf(g) < groupIndex) {
				continue;
			}

			// With A succeeding and B failing now, a later group holding A and B is cut to A, and
			// its count is set to 1.
			List<Set_SNMP_Configuration_Info> result = filterByMacs(g, macs);
			Set_SNMP_Configuration_Info[] array = new Set_SNMP_Configuration_Info[result.size()];
			result.toArray(array);

			g.setConnInfo(array);
			g.setConnectionCount(result.size());
		}
	}

	private void reportDone() {
		// Called only after the last group, when doneInfos holds that group's successes.
		for (Set_SNMP_Configuration_Info info : doneInfos) {
			addResult(new IpResult(ItemInfo.STATE_SUCCESS, info.getConn()));
		}
	}

	private void reportFailures() {
		List<DDpConnInfo> doneList = getSuccessfulConns();
		List<DDpConnInfo> failureList = new ArrayList<>();

		// failureList is built in currentInfos order, so positions in the two line up.
		for (Set_SNMP_Configuration_Info info : currentInfos) {
			failureList.add(new DDpConnInfo(0, info.getConn()));
		}

		// Devices of this group that answered successfully are still in doneInfos, not in results.
		for (DDpConnInfo failConn : failureList) {
			Set_SNMP_Configuration_Info info = currentInfos[failureList.indexOf(failConn)];
			if (!doneList.contains(failConn) && !isDuplicate(info)) {
				addFailed(ItemInfo.STATE_TIMEOUT, info);
			}
		}
	}

	private void reportProgress() {
		// The float cast keeps fractions; integer division would give 0 until every group had been
		// sent.
		float progress = ((float) groupIndex / connectionGroups.size()) * 100;

		if (isAttached()) {
			progressCallback.onProgress((int) progress);
		}
	}

	/**
	 * A null list is ignored; hasMore and start both need the list set first.
	 */
	public void startGroups(List<Set_SNMP_Configuration_Connection_Info> connectionGroups) {
		if (connectionGroups == null) {
			return;
		}

		this.connectionGroups = connectionGroups;
		startNext();
	}

	public boolean hasMore() {
		return groupIndex < connectionGroups.size();
	}

	public boolean isRetrying() {
		return hasRetryFlag;
	}

	public void start() {
		startNext();
	}

	public void onResponse(int responseType, Object data) {
		if (!isAttached()) {
			return;
		}

		switch (responseType) {
			case COMMAND_TYPE.DDP_COMMAND_TYPE_RESULT:
				if (data instanceof Execution_Status_Response) {
					Execution_Status_Response response = (Execution_Status_Response) data;
					int code = response.getReturnCode();
					int waitTimer = response.getWaitTimer();
					int index = response.getConnectionIndex();

					Logger.logError(String.format("id/time/code: %s/%s/%s", index, waitTimer, code));

					// An auth failure and any code outside DUPLICATED_ENTRY, VIEWNAME_LOST and
					// SET_FAIL become failures; those three codes fall through and count as done.
					if (code != RETURN_CODE.ALL_FIELD_SUCCESS) {
						if (code == RETURN_CODE.INVALID_AUTH) {
							addFailed(ItemInfo.STATE_AUTH_ERROR, currentInfos[index]);
							return;
						} else if (code != RETURN_CODE.INVALID_FIELD_DUPLICATED_ENTRY
								&& code != RETURN_CODE.INVALID_FIELD_SNMP_VIEWNAME_LOST
								&& code != RETURN_CODE.INVALID_FIELD_SNMP_SET_FAIL) {
							addFailed(ItemInfo.STATE_OTHER_ERROR, currentInfos[index]);
							return;
						}
					}

					// Keeps the largest timer: answers of 3, 8 and 5 leave waitTime at 8.
					if (waitTime < waitTimer) {
						setWaitTime(waitTimer);
					}

					addDone(currentInfos[index]);

					if (code == RETURN_CODE.INVALID_FIELD_SNMP_SET_FAIL) {
						hasRetryFlag = true;
					}
				}
				break;
			case COMMAND_TYPE.DDP_COMMAND_TYPE_TIMEOUT:
				// Every device of the current group without a result or success fails with state 2,
				// then proceeds as for type 1.
				reportFailures();
				onWaitDone();
				break;
			case COMMAND_TYPE.DDP_COMMAND_TYPE_FINISH:
				onWaitDone();
				break;
			case COMMAND_TYPE.DDP_COMMAND_TYPE_API_ERROR:
				API_Error_Response apiErrorResponse = (API_Error_Response) data;
				int index = apiErrorResponse.getConnectionIndex();
				Logger.logError(String.format("API error %s(%s)", apiErrorResponse.getApiResult(), index));

				addFailed(ItemInfo.STATE_OTHER_ERROR, currentInfos[index]);
				break;
		}
	}

	private void addDone(Set_SNMP_Configuration_Info nextInfo) {
		Logger.logError(String.format("(done device number: %s), add next info: %s", doneInfos.size(), nextInfo.getConn().getIPAddress()));

		// Repeated answers from the same MAC are recorded once.
		if (!isDuplicate(nextInfo)) {
			doneInfos.add(nextInfo);
		}
	}

	private void addFailed(int state, Set_SNMP_Configuration_Info nextInfo) {
		Logger.logError(String.format("(fail size: %s)Add fail (state: %s) %s", getResults().size(), state, nextInfo.getConn().getIPAddress()));

		// The first failure recorded for a MAC wins, and later ones are dropped.
		if (!containsConn(nextInfo.getConn())) {
			addResult(new IpResult(state, nextInfo.getConn()));
		}
	}

	private boolean containsConn(UniConnection_Info conn) {
		for (IpResult result : getResults()) {
			// Only UniConnection_Info results are compared, by MAC.
			if (result.getInfo() instanceof UniConnection_Info) {
				UniConnection_Info uniConnInfo = (UniConnection_Info) result.getInfo();
				if (uniConnInfo.getMACAddress().equals(conn.getMACAddress())) {
					return true;
				}
			}
		}

		return false;
	}

	private List<Set_SNMP_Configuration_Info> filterByMacs(Set_SNMP_Configuration_Connection_Info group, List<String> macs) {
		List<Set_SNMP_Configuration_Info> result = new ArrayList<>();

		// Keeps the group's order.
		for (Set_SNMP_Configuration_Info g : group.getConnInfo()) {
			if (macs.contains(g.getConn().getMACAddress())) {
				result.add(g);
			}
		}

		return result;
	}
}
