/*
 * Collects the outcome of a DDP command that sets IPv4 settings on several devices. Each result or
 * API error carries a connection index into the requested list; that entry is read and then set to
 * null to mark it handled. Timeout and finish share one path that treats every unanswered entry as
 * succeeded and then hands the succeeded array and the list of error results to the listener.
 */
package app.ddp.device;

import app.util.Logger;

import app.device.connection.ConnectionHelper;
import app.device.connection.api.ConnectionApi;

import com.drarano.ddp.DDPDef.COMMAND_TYPE;
import com.drarano.ddp.DDPDef.RETURN_CODE;
import com.drarano.ddp.data.API_Error_Response;
import com.drarano.ddp.data.Set_IPv4_Info;
import com.drarano.ddp.data.Setting_Status;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.resource.model.device.ItemInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SetIpHandler implements ConnectionApi {

    private SetIpListener listener;

    /**
     * Arrays.asList gives a fixed-size list backed by the caller's array, so the null marks below
     * also land in that array, and only set, never add or remove, works on it.
     */
    private List<Set_IPv4_Info> requested;

    private List<Set_IPv4_Info> succeeded;

    /**
     * Holds one error result per failed device, each wrapping the device's UniConnection_Info.
     */
    private List<IpResult> results;

    public SetIpHandler(Set_IPv4_Info[] devices, SetIpListener listener) {
        this.listener = listener;
        this.requested = Arrays.asList(devices);
        this.succeeded = new ArrayList<>();
        this.results = new ArrayList<>();
    }

    public boolean isActive() {
        return listener != null;
    }

    public void detach() {
        listener = null;
    }

    public void onResponse(int type, Object response) {
        Logger.logError(String.format("set IP result, type:%s", type));

        if (!isActive()) {
            return;
        }

        switch (type) {
            // per-device setting status
            case COMMAND_TYPE.DDP_COMMAND_TYPE_RESULT: {

                if (response instanceof Setting_Status) {

                    final Setting_Status setSuccess = (Setting_Status) response;

                    int index = setSuccess.getConnectionIndex();

                    // The entry is taken before it is cleared, and the cleared slot keeps the
                    // finish loop from counting this device again.
                    Set_IPv4_Info info = requested.get(index);

                    //clear handled.
                    requested.set(index, null);

                    Logger.logError(String.format("add info code %s", setSuccess.getReturnCode()));

                    switch (setSuccess.getReturnCode()) {
                        case RETURN_CODE.ALL_FIELD_SUCCESS:
                            succeeded.add(info);
                            break;
                        // An auth failure goes only to results, so the device is left out of the
                        // succeeded array.
                        case RETURN_CODE.INVALID_AUTH:
                            addResult(ItemInfo.STATE_AUTH_ERROR, info.getConn());
                            break;
                        // Any other return code puts the device in both lists: it counts as
                        // succeeded and is also reported as STATE_OTHER_ERROR.
                        default:
                            succeeded.add(info);
                            addResult(ItemInfo.STATE_OTHER_ERROR, info.getConn());
                            break;
                    }
                }
                break;
            }
            // timeout, handled like finish
            case COMMAND_TYPE.DDP_COMMAND_TYPE_TIMEOUT: {
            }
            case COMMAND_TYPE.DDP_COMMAND_TYPE_FINISH: {

                // For example, with three devices where index 0 returns ALL_FIELD_SUCCESS, index 1
                // returns INVALID_AUTH and index 2 never answers, succeeded ends as devices 0 and
                // 2 and results holds one auth error for device 1.
                for (Set_IPv4_Info info : requested) {
                    if (info != null) {
                        succeeded.add(info);
                    }
                }

                if (isActive()) {
                    listener.onSetIpDone(ConnectionHelper.toIpv4Array(succeeded), results);
                }

                break;
            }
            // API error
            case COMMAND_TYPE.DDP_COMMAND_TYPE_API_ERROR: {
                if (response instanceof API_Error_Response) {

                    final API_Error_Response err = (API_Error_Response) response;

                    Logger.logError(String.format("set IP API fault code %s", err.getApiResult()));

                    int index = err.getConnectionIndex();

                    // Unlike the result case, an API error records STATE_OTHER_ERROR and leaves
                    // the device out of succeeded; clearing the slot also keeps finish from adding
                    // it.
                    Set_IPv4_Info info = requested.get(index);

                    //clear handled.
                    requested.set(index, null);

                    addResult(ItemInfo.STATE_OTHER_ERROR, info.getConn());
                }
                break;
            }
            default:
                break;
        }
    }

    private void addResult(int error, UniConnection_Info conn) {
        results.add(new IpResult(error, conn));
    }

    public interface SetIpListener {

        void onSetIpDone(Set_IPv4_Info[] success, List<IpResult> fail);
    }
}
