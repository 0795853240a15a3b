/*
 * Pushes one AG profile to several devices and reports progress as results arrive.
 * startSetAgProfile builds the Connection_Info array and a matching list of DDpConnInfo tagged
 * Push_Provision_Profile, in the same order. Each RESULT adds an IpResult and sends a "done/total"
 * string to the ProgressListener, and API errors add STATE_OTHER_ERROR without moving the count.
 * TIMEOUT adds STATE_TIMEOUT for each device that has no result yet and falls through to complete,
 * while FINISH completes directly.
 */
package app.ddp.command;

import android.os.Parcelable;

import app.device.connection.ConnectionHelper;
import app.ddp.device.IpResult;

import com.drarano.ddp.DDP;
import com.drarano.ddp.DDPDef.COMMAND_TYPE;
import com.drarano.ddp.data.API_Error_Response;
import com.drarano.ddp.data.Connection_Info;
import com.drarano.ddp.data.Set_AG_Profile_Info;
import com.drarano.ddp.data.Setting_Status;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.resource.model.ddp.DDpConnInfo;
import com.drarano.resource.model.device.ItemInfo;
import com.drarano.resource.model.function.FunctionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies an AG profile to several devices. Responses are matched by index into profileConnections,
 * which keeps the order of the devices array.
 */
public class SetAgProfileTask extends DdpTask<IpResult> {
    /**
     * Its size is the total in each progress string.
     */
    private List<DDpConnInfo> profileConnections;
    /**
     * Counts RESULT responses only, so API errors do not advance the progress shown.
     */
    private int completedCount;
    /**
     * The same object as the callback, kept with its wider type so onProgress can be called.
     */
    private ProgressListener progressListener;

    public SetAgProfileTask(ProgressListener callback) {
        super(callback);
        completedCount = 0;
        progressListener = callback;
        profileConnections = new ArrayList<>();
    }

    private DDpConnInfo getConnection(int index) {
        return profileConnections.get(index);
    }

    private int getConnectionCount() {
        return profileConnections.size();
    }

    private List<DDpConnInfo> getConnections() {
        return profileConnections;
    }

    /**
     * devices must not be null, and each element is cast to UniConnection_Info. A nonzero return
     * from DDPSetAGProfile completes at once.
     */
    public void startSetAgProfile(Parcelable[] devices, Set_AG_Profile_Info info) {
        UniConnection_Info[] connections = new UniConnection_Info[devices.length];
        int connIndex = 0;
        for (Parcelable device : devices) {
            connections[connIndex] = (UniConnection_Info) device;
            profileConnections.add(new DDpConnInfo(FunctionInfo.Push_Provision_Profile, (UniConnection_Info) device));
            connIndex++;
        }
        long sessionHandle = getSessionHandle();
        if (sessionHandle > 0) {
            int result = DDP.getInstance().DDPSetAGProfile(sessionHandle, new Connection_Info(connections), info,
                    (functionCode, status, content) -> onSetAgProfileResult(functionCode, content)
            );
            if (result != 0) {
                complete();
            }
        }
    }

    public void onSetAgProfileResult(int commandCode, Object obj) {
        if (isAttached()) {
            switch (commandCode) {
                case COMMAND_TYPE.DDP_COMMAND_TYPE_TIMEOUT:
                    List<DDpConnInfo> timeoutInfos =
                            ConnectionHelper.toDDpConnInfos(FunctionInfo.Push_Provision_Profile, getResults());
                    for (DDpConnInfo conn : getConnections()) {
                        if (!timeoutInfos.contains(conn)) {
                            addResult(new IpResult(ItemInfo.STATE_TIMEOUT, conn));
                        }
                    }
                    // ATTENTION: no break code here
                case COMMAND_TYPE.DDP_COMMAND_TYPE_FINISH:
                    complete();
                    break;
                case COMMAND_TYPE.DDP_COMMAND_TYPE_RESULT:
                    if (obj instanceof Setting_Status) {
                        Setting_Status result = (Setting_Status) obj;
                        int connectionIndex = result.getConnectionIndex();
                        // Failure codes also count toward progress, because every RESULT advances
                        // the counter whatever its status.
                        int status = toConnectionStatus(result.getReturnCode());
                        addResult(new IpResult(status, getConnection(connectionIndex)));
                        // With pre-increment, the first success reports "1/N" and the N-th
                        // reports "N/N".
                        progressListener.onProgress(String.format("%s/%s",
                                ++completedCount, getConnectionCount()));
                    }
                    break;
                case COMMAND_TYPE.DDP_COMMAND_TYPE_API_ERROR:
                    if (obj instanceof API_Error_Response) {
                        API_Error_Response result = (API_Error_Response) obj;
                        int connectionIndex = result.getConnectionIndex();
                        addResult(new IpResult(ItemInfo.STATE_OTHER_ERROR, getConnection(connectionIndex)));
                    }
                    break;
            }

        }
    }

    /**
     * Extends ResultCallback, so one listener object receives progress strings, countdown ticks
     * and the final results.
     */
    public interface ProgressListener extends DdpTask.ResultCallback<IpResult> {
        void onProgress(String progress);
    }
}
