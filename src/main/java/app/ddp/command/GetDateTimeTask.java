/*
 * Sends one DDPGetDateTime covering every connection and turns each response into an IpResult. A
 * success carries a GetDateTimeInfo built from the response, and other outcomes carry only the
 * connection. FINISH delivers what has been gathered, while TIMEOUT first discards all results so
 * that the callback receives an empty list. Response connection indexes point into the
 * Connection_Info array.
 */
package app.ddp.command;

import android.os.Bundle;

import app.util.Logger;
import app.device.connection.ConnectionHelper;
import app.ddp.device.IpResult;

import com.drarano.ddp.DDP;
import com.drarano.ddp.DDPDef.COMMAND_TYPE;
import com.drarano.ddp.DDPDef.RETURN_CODE;
import com.drarano.ddp.data.API_Error_Response;
import com.drarano.ddp.data.Connection_Info;
import com.drarano.ddp.data.Get_Date_Time_Response;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.resource.model.ddp.GetDateTimeInfo;
import com.drarano.resource.model.device.ItemInfo;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.List;

/**
 * Reads date and time from several devices. The connections travel in a Bundle under SETTING_DATA:
 * toBundle writes it and the constructor reads it.
 */
public class GetDateTimeTask extends DdpTask<IpResult> {
    /**
     * Null when the bundle is null or has no SETTING_DATA entry; startGetDateTime then sends
     * nothing.
     */
    private Connection_Info connInfo;

    public GetDateTimeTask(Bundle bundle, ResultCallback<IpResult> callback) {
        super(callback);
        if (bundle != null) {
            connInfo = bundle.getParcelable("SETTING_DATA");
        }
    }

    /**
     * Null devices give an empty bundle, so a task built from it has no connections.
     */
    public static Bundle toBundle(List<ItemSetting> devices) {
        Bundle bundle = new Bundle();
        if (devices != null) {
            UniConnection_Info[] connections = ConnectionHelper.toConnections(devices);
            bundle.putParcelable("SETTING_DATA", new Connection_Info(connections));
        }
        return bundle;
    }


    /**
     * The index comes from the response and must lie inside the array that was sent.
     */
    private UniConnection_Info getConnection(int index) {
        return connInfo.getConnInfo()[index];
    }

    /**
     * With no session or no connections, no command is sent and the callback never fires.
     */
    public void startGetDateTime() {
        long sessionHandle = getSessionHandle();
        if (sessionHandle > 0 && connInfo != null) {
            DDP.getInstance().DDPGetDateTime(sessionHandle, connInfo,
                    (functionCode, status, content) -> onDateTimeResult(functionCode, content));
        }
    }

    public void onDateTimeResult(int commandCode, Object obj) {
        Logger.logError(String.format("Get Date time response %s", commandCode));
        if (isAttached()) {
            switch (commandCode) {
                case COMMAND_TYPE.DDP_COMMAND_TYPE_TIMEOUT:
                    // A timeout clears even the successes already collected, then falls through so
                    // complete() delivers an empty list.
                    getResults().clear();
                    // ATTENTION: no break code here
                case COMMAND_TYPE.DDP_COMMAND_TYPE_FINISH:
                    complete();
                    break;
                case COMMAND_TYPE.DDP_COMMAND_TYPE_RESULT:
                    if (obj instanceof Get_Date_Time_Response) {
                        Get_Date_Time_Response responseData = (Get_Date_Time_Response) obj;
                        if (responseData.getReturnCode() == RETURN_CODE.ALL_FIELD_SUCCESS) {
                            // Codes 0 and 64 map as in toConnectionStatus. Every other code, 1012
                            // included, becomes status 5 here.
                            reportTimeZone(new GetDateTimeInfo(getConnection(responseData.getConnectionIndex()),
                                    (Get_Date_Time_Response) obj));
                        } else if (responseData.getReturnCode() == RETURN_CODE.INVALID_AUTH) {
                            reportStatus(ItemInfo.STATE_AUTH_ERROR, getConnection(responseData.getConnectionIndex()));
                        } else {
                            reportStatus(ItemInfo.STATE_OTHER_ERROR, getConnection(responseData.getConnectionIndex()));
                        }
                    }
                    break;
                case COMMAND_TYPE.DDP_COMMAND_TYPE_API_ERROR:
                    API_Error_Response result = (API_Error_Response) obj;
                    Logger.logError(String.format("API error %s(%s)", result.getApiResult(), result.getConnectionIndex()));
                    // Every API error maps to STATE_OTHER_ERROR for the device at the reported
                    // index.
                    reportStatus(ItemInfo.STATE_OTHER_ERROR, getConnection(result.getConnectionIndex()));
                    break;
            }
        }

    }

    /**
     * Logs the device's time zone ID; the result always carries STATE_SUCCESS.
     */
    private void reportTimeZone(GetDateTimeInfo dateTimeInfo) {
        Logger.logError(String.format("get time zone ID %s", dateTimeInfo.info.getTimeZoneID()));
        addResult(new IpResult(ItemInfo.STATE_SUCCESS, dateTimeInfo));
    }

    /**
     * The result holds the bare connection, with no DDpConnInfo wrapper.
     */
    private void reportStatus(int errorCode, UniConnection_Info info) {
        addResult(new IpResult(errorCode, info));
    }

}
