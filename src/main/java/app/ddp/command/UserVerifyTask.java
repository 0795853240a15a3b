/*
 * Checks user credentials on several devices with one DDPUserVerification call. startVerification
 * keeps the connections in a list, and each response takes its device out of that list by index,
 * leaving a null slot. ALL_FIELD_SUCCESS gives STATE_SUCCESS, other return codes give
 * STATE_AUTH_ERROR, API errors give STATE_OTHER_ERROR, and on TIMEOUT each slot still filled
 * becomes STATE_TIMEOUT before completing.
 */
package app.ddp.command;

import app.util.Logger;
import app.ddp.device.IpResult;

import com.drarano.ddp.DDP;
import com.drarano.ddp.DDPDef.COMMAND_TYPE;
import com.drarano.ddp.DDPDef.RETURN_CODE;
import com.drarano.ddp.data.API_Error_Response;
import com.drarano.ddp.data.Connection_Info;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.ddp.data.User_Verification_Response;
import com.drarano.resource.model.device.ItemInfo;

import java.util.Arrays;
import java.util.List;

public class UserVerifyTask extends DdpTask<IpResult> {

    /**
     * A fixed-size list from Arrays.asList: slots can be set to null but not removed, so indexes
     * stay valid as devices answer.
     */
    private List<UniConnection_Info> pendingInfos;

    public UserVerifyTask(ResultCallback<IpResult> callback) {
        super(callback);
    }

    /**
     * Nulling the slot keeps this device out of the timeout pass.
     */
    private UniConnection_Info takeConnection(int index) {
        UniConnection_Info info = pendingInfos.get(index);
        pendingInfos.set(index, null);
        Logger.logError(String.format("get verified Info (%s)%s", index, info.getIPAddress()));
        return info;
    }

    public void startVerification(Connection_Info info) {
        if (getSessionHandle() > 0 && info != null) {
            // Filled before the command is sent, since responses index into it.
            pendingInfos = Arrays.asList(info.getConnInfo());
            DDP.getInstance().DDPUserVerification(getSessionHandle(), info,
                    (functionCode, status, content) -> onVerifyResult(functionCode, content)
            );
        }
    }

    public void onVerifyResult(int commandCode, Object obj) {
        // No isAttached check here, so results are still recorded after cancel; only complete()
        // checks it.
        switch (commandCode) {
            case COMMAND_TYPE.DDP_COMMAND_TYPE_TIMEOUT:
                // Empty only when the request had no connections; answered devices leave null
                // slots, which the loop skips.
                if (!pendingInfos.isEmpty()) {
                    for (UniConnection_Info info : pendingInfos) {
                        // connections that have not answered yet
                        if (info != null)
                            reportResult(ItemInfo.STATE_TIMEOUT, info);
                    }
                }
                // ATTENTION: no break code here
            case COMMAND_TYPE.DDP_COMMAND_TYPE_FINISH:
                complete();

                break;
            case COMMAND_TYPE.DDP_COMMAND_TYPE_RESULT:
                if (obj instanceof User_Verification_Response) {
                    User_Verification_Response result = (User_Verification_Response) obj;
                    Logger.logError(String.format("user verify get result: %s(%s)", result.getReturnCode(), result.getConnectionIndex()));
                    UniConnection_Info info = takeConnection(result.getConnectionIndex());
                    // Any code other than ALL_FIELD_SUCCESS is reported as STATE_AUTH_ERROR, not
                    // only INVALID_AUTH.
                    if (result.getReturnCode() == RETURN_CODE.ALL_FIELD_SUCCESS) {
                        reportResult(ItemInfo.STATE_SUCCESS, info);

                    } else {
                        reportResult(ItemInfo.STATE_AUTH_ERROR, info);
                    }
                }
                break;
            case COMMAND_TYPE.DDP_COMMAND_TYPE_API_ERROR:
                API_Error_Response result = (API_Error_Response) obj;
                Logger.logError(String.format("API error %s", result.getApiResult()));
                // Takes the slot as well, so a device with an API error is not also reported as a
                // timeout.
                reportResult(ItemInfo.STATE_OTHER_ERROR, takeConnection(result.getConnectionIndex()));

                break;
        }
    }

    private void reportResult(int status, UniConnection_Info info) {
        addResult(new IpResult(status, info));
    }


}
