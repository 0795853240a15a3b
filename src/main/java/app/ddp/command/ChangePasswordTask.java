/*
 * Sends one password change to a list of devices over the shared DDP session and collects one
 * IpResult per device. startChangePassword keeps the request array so that each response, which
 * carries only a connection index, can be matched to its device, and onChangeResult turns each
 * callback into a result. Successful responses raise maxWaitSeconds to the largest wait they
 * report. On FINISH the task either starts a countdown of that length or completes at once, and on
 * TIMEOUT it adds a timeout result for every device still without one before completing.
 */
package app.ddp.command;

import app.util.Logger;
import app.device.connection.ConnectionHelper;
import app.ddp.device.IpResult;

import com.drarano.ddp.DDP;
import com.drarano.ddp.DDPDef.COMMAND_TYPE;
import com.drarano.ddp.data.API_Error_Response;
import com.drarano.ddp.data.Change_Password_Connection_Info;
import com.drarano.ddp.data.Change_Password_Info;
import com.drarano.ddp.data.Execution_Status_Response;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.resource.model.ddp.DDpConnInfo;
import com.drarano.resource.model.device.ItemInfo;
import com.drarano.resource.model.function.FunctionInfo;

import java.util.Arrays;
import java.util.List;

public class ChangePasswordTask extends DdpTask<IpResult> {
    /**
     * Response connection indexes point into this list, so it must be set before the first
     * response arrives; startChangePassword sets it just before sending the command.
     */
    private List<Change_Password_Info> infos;

    /**
     * Largest wait in whole seconds reported by a successful response. It stays 0 when no device
     * asks to wait, which lets FINISH complete immediately.
     */
    private int maxWaitSeconds;

    public ChangePasswordTask(ResultCallback<IpResult> callback) {
        super(callback);
        maxWaitSeconds = 0;
    }

    /**
     * Converts the results gathered so far into DDpConnInfo entries, then checks each requested
     * device against them with List.contains, so the match depends on DDpConnInfo equality. Each
     * device not found gets a STATE_TIMEOUT result.
     */
    private void addMissingTimeouts() {
        List<DDpConnInfo> timeoutInfos =
                ConnectionHelper.toDDpConnInfos(FunctionInfo.Change_Device_Password, getResults());

        for (Change_Password_Info info : infos) {
            if (!timeoutInfos.contains(new DDpConnInfo(0, info.getConn()))) {
                Logger.logError(String.format("add timeout %s", info.getConn().getMACAddress()));
                reportStatus(ItemInfo.STATE_TIMEOUT, info.getConn());
            }
        }
    }

    /**
     * A null array or a session handle of 0 or less sends nothing, and the callback is not called.
     * Any nonzero return from DDPChangePassword completes at once with the results gathered so
     * far, which is none yet.
     */
    public void startChangePassword(Change_Password_Info[] infos) {
        if (infos != null) {
            long sessionHandle = getSessionHandle();
            if (sessionHandle > 0) {
                // Arrays.asList keeps the caller's order, so a response with connection index i
                // refers to infos[i].
                this.infos = Arrays.asList(infos);
                Change_Password_Connection_Info connInfo = new Change_Password_Connection_Info(infos);
                int result = DDP.getInstance().DDPChangePassword(sessionHandle, connInfo,
                        (functionCode, status, content) -> onChangeResult(functionCode, content)
                );
                if (result != 0) {
                    complete();
                }
            }
        }
    }

    /**
     * Every branch is skipped once cancel has cleared the callback, so late responses after cancel
     * leave the results untouched.
     */
    public void onChangeResult(int commandCode, Object obj) {
        Logger.logError(String.format("change password %s", commandCode));
        if (isAttached()) {
            switch (commandCode) {
                case COMMAND_TYPE.DDP_COMMAND_TYPE_TIMEOUT:
                    // no more result, find the timeout ip
                    addMissingTimeouts();
                    complete();
                    break;
                case COMMAND_TYPE.DDP_COMMAND_TYPE_FINISH:
                    // check the wait time, if none of them have waite time then send the result directly
                    if (maxWaitSeconds > 0) {
                        scheduleRetry(maxWaitSeconds);
                    } else {
                        complete();
                    }
                    break;
                case COMMAND_TYPE.DDP_COMMAND_TYPE_RESULT:
                    if (obj instanceof Execution_Status_Response) {
                        Execution_Status_Response result = (Execution_Status_Response) obj;
                        int connectionIndex = result.getConnectionIndex();
                        // Integer division truncates: a wait timer of 2500 gives 2 seconds, and
                        // anything under 1000 gives 0, which does not delay FINISH.
                        int waitTimeInSeconds = result.getWaitTimer() / 1000;
                        int status = toConnectionStatus(result.getReturnCode());
                        Logger.logError(String.format("get result: %s, %s", result.getReturnCode(), waitTimeInSeconds));
                        if (status == ItemInfo.STATE_SUCCESS) {
                            // Only the maximum is kept, so with waits of 3 and 7 seconds the
                            // countdown after FINISH runs 7 seconds and covers the slowest device.
                            if (waitTimeInSeconds > maxWaitSeconds) {
                                maxWaitSeconds = waitTimeInSeconds;
                            }
                            // A success stores the whole Change_Password_Info, while failures go
                            // through reportStatus and store only the connection wrapped in a
                            // DDpConnInfo.
                            addResult(new IpResult(status, infos.get(connectionIndex)));
                        } else {
                            reportStatus(status, infos.get(connectionIndex).getConn());
                        }
                    }
                    break;
                case COMMAND_TYPE.DDP_COMMAND_TYPE_API_ERROR:
                    if (obj instanceof API_Error_Response) {
                        API_Error_Response result = (API_Error_Response) obj;
                        Logger.logError(String.format("API Error: %s", result.getApiResult()));
                        int connectionIndex = result.getConnectionIndex();
                        // Every API error maps to STATE_OTHER_ERROR, whatever getApiResult
                        // returns.
                        reportStatus(ItemInfo.STATE_OTHER_ERROR, infos.get(connectionIndex).getConn());
                    }
                    break;
            }
        }
    }

    /**
     * Tags the connection with Change_Device_Password so the result can be compared with the
     * DDpConnInfo list built in addMissingTimeouts.
     */
    private void reportStatus(int status, UniConnection_Info info) {
        addResult(new IpResult(status, new DDpConnInfo(FunctionInfo.Change_Device_Password, info)));
    }


}
