/*
 * Sets date and time on several devices, reading the request list from a Bundle entry named
 * SETTING_DATA. The constructor copies the request array into infos, and each response takes its
 * device out of that list with takeConnection, leaving a null slot. On TIMEOUT every slot that is
 * still filled becomes a timeout result. On FINISH the task waits for the longest wait reported by
 * a success before completing, or completes at once if none was reported.
 */
package app.ddp.command;

import android.os.Bundle;

import app.util.Logger;
import app.ddp.device.IpResult;

import com.drarano.ddp.DDP;
import com.drarano.ddp.DDPDef.COMMAND_TYPE;
import com.drarano.ddp.DDPDef.RETURN_CODE;
import com.drarano.ddp.data.API_Error_Response;
import com.drarano.ddp.data.Execution_Status_Response;
import com.drarano.ddp.data.Set_Date_Time_Connection_Info;
import com.drarano.ddp.data.Set_Date_Time_Info;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.resource.model.device.ItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SetDateTimeTask extends DdpTask<IpResult> {

    /**
     * Largest wait in whole seconds among successful responses; 0 means FINISH completes
     * immediately.
     */
    private int maxWaitSeconds;
    /**
     * Null when the bundle is null or has no entry; startSetDateTime then sends nothing.
     */
    private Set_Date_Time_Connection_Info connInfo;
    /**
     * One slot per request, in request order; a null slot means that device has already answered.
     */
    private List<Set_Date_Time_Info> infos;

    public SetDateTimeTask(Bundle bundle, ResultCallback<IpResult> callback) {
        super(callback);
        maxWaitSeconds = 0;
        if (bundle != null) {
            connInfo = bundle.getParcelable("SETTING_DATA");
            if (connInfo != null) {
                infos = new ArrayList<>();
                Collections.addAll(infos, connInfo.getConnInfo());
            }
        }
    }

    /**
     * Clearing the slot is what stops addMissingTimeouts from reporting this device again.
     */
    private UniConnection_Info takeConnection(int index) {
        UniConnection_Info info = infos.get(index).getConn();
        infos.set(index, null);
        return info;
    }

    /**
     * Only slots not yet taken remain, so each unanswered device gets exactly one STATE_TIMEOUT
     * result.
     */
    private void addMissingTimeouts() {
        for (Set_Date_Time_Info info : infos) {
            if (info != null) {
                Logger.logError(String.format("add timeout result %s", info.getConn().getMACAddress()));
                reportStatus(ItemInfo.STATE_TIMEOUT, info.getConn());
            }
        }
    }

    public Set_Date_Time_Connection_Info getConnInfo() {
        return connInfo;
    }

    public void startSetDateTime() {
        long sessionHandle = getSessionHandle();
        // With no session or no connection info, no command is sent and the callback never fires.
        if (sessionHandle > 0 && connInfo != null) {
            DDP.getInstance().DDPSetDateTime(sessionHandle, connInfo,
                    (functionCode, status, content) -> onSetDateTimeResult(functionCode, content)
            );
        }
    }

    public void onSetDateTimeResult(int commandCode, Object obj) {
        Logger.logError(String.format("Set Date time response %s", commandCode));
        if (isAttached()) {
            switch (commandCode) {
                case COMMAND_TYPE.DDP_COMMAND_TYPE_TIMEOUT:
                    addMissingTimeouts();
                    complete();
                    break;
                case COMMAND_TYPE.DDP_COMMAND_TYPE_FINISH:
                    // check the wait time, if none of them have waite time then send the result directly
                    if (maxWaitSeconds > 0) {
                        // The countdown ends in onFinish, which calls complete, so results are
                        // held until the longest reported wait has passed.
                        scheduleRetry(maxWaitSeconds);
                    } else {
                        complete();
                    }
                    break;
                case COMMAND_TYPE.DDP_COMMAND_TYPE_RESULT:
                    if (obj instanceof Execution_Status_Response) {
                        Execution_Status_Response result = (Execution_Status_Response) obj;
                        UniConnection_Info info = takeConnection(result.getConnectionIndex());
                        // Integer division: a wait timer of 4500 becomes 4 seconds.
                        int waitTimeInSeconds = result.getWaitTimer() / 1000;
                        Logger.logError(String.format("add info code: %s, %s", result.getReturnCode(), waitTimeInSeconds));
                        // Only success and INVALID_AUTH are told apart here; any other code,
                        // including the password-length code that toConnectionStatus maps
                        // separately, becomes STATE_OTHER_ERROR.
                        switch (result.getReturnCode()) {
                            case RETURN_CODE.ALL_FIELD_SUCCESS:
                                if (waitTimeInSeconds > maxWaitSeconds) {
                                    maxWaitSeconds = waitTimeInSeconds;
                                }
                                reportStatus(ItemInfo.STATE_SUCCESS, info);
                                break;
                            case RETURN_CODE.INVALID_AUTH:
                                reportStatus(ItemInfo.STATE_AUTH_ERROR, info);
                                break;
                            default:
                                reportStatus(ItemInfo.STATE_OTHER_ERROR, info);
                                break;
                        }
                    }

                    break;
                case COMMAND_TYPE.DDP_COMMAND_TYPE_API_ERROR:
                    API_Error_Response errorResponse = (API_Error_Response) obj;
                    Logger.logError(String.format("API error: %s", ((API_Error_Response) obj).getApiResult()));
                    // Also takes the connection, so a device with an API error is not reported
                    // again as a timeout.
                    reportStatus(ItemInfo.STATE_OTHER_ERROR, takeConnection(errorResponse.getConnectionIndex()));

                    break;
            }
        }

    }


    /**
     * The result holds the bare connection, and info must not be null because its MAC address is
     * logged.
     */
    private void reportStatus(int errorCode, UniConnection_Info info) {
        addResult(new IpResult(errorCode, info));
        Logger.logError(String.format("add info code(%s), %s", errorCode, info.getMACAddress()));
    }

}
