/*
 * Renames one device: startSetDeviceName keeps the single request and sends it as a one-element
 * array, and onSetNameResult turns the response into one IpResult. A success stores the request
 * itself, while failures and timeouts store its connection wrapped in a DDpConnInfo tagged
 * Change_System_Name.
 */
package app.ddp.command;

import app.util.Logger;
import app.ddp.device.IpResult;

import com.drarano.ddp.DDP;
import com.drarano.ddp.DDPDef.COMMAND_TYPE;
import com.drarano.ddp.data.API_Error_Response;
import com.drarano.ddp.data.Set_Device_Name_Connection_Info;
import com.drarano.ddp.data.Set_Device_Name_Info;
import com.drarano.ddp.data.Setting_Status;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.resource.model.ddp.DDpConnInfo;
import com.drarano.resource.model.device.ItemInfo;
import com.drarano.resource.model.function.FunctionInfo;

public class SetDeviceNameTask extends DdpTask<IpResult> {

    public SetDeviceNameTask(ResultCallback<IpResult> callback) {
        super(callback);
    }

    /**
     * The one request in flight; its connection identifies the device in every result.
     */
    private Set_Device_Name_Info info;

    /**
     * A null request or no session sends nothing. A nonzero return from DDPSetDeviceName completes
     * at once with no results.
     */
    public void startSetDeviceName(Set_Device_Name_Info info) {
        if (info != null) {
            long sessionHandle = getSessionHandle();
            if (sessionHandle > 0) {
                this.info = info;
                int result = DDP.getInstance().DDPSetDeviceName(sessionHandle,
                        new Set_Device_Name_Connection_Info(new Set_Device_Name_Info[]{info}),
                        (functionCode, status, content) -> onSetNameResult(functionCode, content));
                if (result != 0) {
                    complete();
                }
            }
        }
    }

    public void onSetNameResult(int commandCode, Object obj) {
        Logger.logError(String.format("change system parseResponse %s, %s", commandCode, obj == null ? "" : obj.getClass()));
        if (isAttached()) {
            switch (commandCode) {
                case COMMAND_TYPE.DDP_COMMAND_TYPE_TIMEOUT:
                    // There is only one device, so an empty result list is enough to tell that it
                    // never answered.
                    if (getResults().isEmpty()) {
                        reportStatus(ItemInfo.STATE_TIMEOUT, info.getConn());
                    }
                    // ATTENTION: no break code here
                case COMMAND_TYPE.DDP_COMMAND_TYPE_FINISH:
                    complete();
                    break;
                case COMMAND_TYPE.DDP_COMMAND_TYPE_RESULT:
                    if (obj instanceof Setting_Status) {
                        Setting_Status result = (Setting_Status) obj;
                        int status = toConnectionStatus(result.getReturnCode());
                        if (status == ItemInfo.STATE_SUCCESS) {
                            // A success stores the Set_Device_Name_Info itself; failures store
                            // only its connection.
                            addResult(new IpResult(status, info));
                        } else {
                            reportStatus(status, info.getConn());
                        }
                    }
                    break;
                case COMMAND_TYPE.DDP_COMMAND_TYPE_API_ERROR:
                    if (obj instanceof API_Error_Response) {
                        API_Error_Response result = (API_Error_Response) obj;
                        // Every API error maps to STATE_OTHER_ERROR.
                        reportStatus(ItemInfo.STATE_OTHER_ERROR, info.getConn());
                        Logger.logError("api error code: " + result.getApiResult());
                    }
                    break;
            }

        }
    }

    /**
     * Tags the connection with Change_System_Name.
     */
    private void reportStatus(int status, UniConnection_Info info) {
        addResult(new IpResult(status, new DDpConnInfo(FunctionInfo.Change_System_Name, info)));
    }

}
