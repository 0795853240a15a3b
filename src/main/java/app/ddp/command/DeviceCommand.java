/*
 * Sends reset, factory reset or reboot to a set of devices through the DDP library and collects
 * one IpResult per device as the library calls back. resetDevices and reboot do nothing unless the
 * inherited connections list has entries and a session handle above zero exists. Every callback
 * goes to onResponse, which maps the reported connection index back into connections, so that list
 * must keep the order of the array sent. A timeout first records a timeout result for each device
 * with no result yet, then runs the same complete() step as finish.
 */
package app.ddp.command;

import android.os.Parcelable;

import app.ddp.device.IpResult;

import app.device.connection.ConnectionHelper;

import com.drarano.ddp.DDP;
import com.drarano.ddp.DDPDef.COMMAND_TYPE;
import com.drarano.ddp.data.API_Error_Response;
import com.drarano.ddp.data.Connection_Info;
import com.drarano.ddp.data.Execution_Status_Response;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.resource.model.ddp.DDpConnInfo;
import com.drarano.resource.model.device.ItemInfo;

import java.util.List;

public class DeviceCommand extends DdpTask<IpResult> {

    public DeviceCommand(int commandType, Parcelable[] devices, ResultCallback<IpResult> callback) {
        super(callback);

        setConnections(commandType, devices);
    }

    /**
     * Both branches send the same connection array and route replies to onResponse: save true
     * sends DDPReset and save false sends DDPFactoryReset.
     */
    public void resetDevices(boolean save) {
        final UniConnection_Info[] conn =
                toUniConnections(connections);

        // When connections is empty or the session handle is zero or below, no request is sent, so
        // onResponse and complete() are never reached from this call.
        if (connections.size() > 0
                && DdpTask.getSessionHandle() > 0L) {
            if (save) {
                DDP.getInstance().DDPReset(
                        DdpTask.getSessionHandle(),
                        new Connection_Info(conn),
                        0,
                        (type, err, res) -> onResponse(type, res));
            } else {
                DDP.getInstance().DDPFactoryReset(
                        DdpTask.getSessionHandle(),
                        new Connection_Info(conn),
                        0,
                        (type, err, res) -> onResponse(type, res));
            }
        }
    }

    public void reboot() {
        final UniConnection_Info[] conn =
                toUniConnections(connections);

        if (connections.size() > 0
                && DdpTask.getSessionHandle() > 0L) {
            DDP.getInstance().DDPReboot(
                    DdpTask.getSessionHandle(),
                    new Connection_Info(conn),
                    0,
                    (type, err, res) -> onResponse(type, res));
        }
    }

    public void onResponse(int type, Object response) {
        // After detachment every callback is dropped, including finish, so complete() does not
        // run.
        if (!isAttached()) {
            return;
        }

        switch (type) {
            // per-device execution status
            case COMMAND_TYPE.DDP_COMMAND_TYPE_RESULT: {
                if (response instanceof Execution_Status_Response) {
                    final Execution_Status_Response res = (Execution_Status_Response) response;
                    int index = res.getConnectionIndex();
                    // getConnectionIndex is a position in the array built from connections, which
                    // is why the same list can be indexed here; a status for a device adds its
                    // result without ending the task.
                    addResult(toConnectionStatus(res.getReturnCode()), connections.get(index));
                }
                break;
            }
            // API error
            case COMMAND_TYPE.DDP_COMMAND_TYPE_API_ERROR: {
                final API_Error_Response err = (API_Error_Response) response;
                if (err != null) {
                    int index = err.getConnectionIndex();
                    addResult(ItemInfo.STATE_OTHER_ERROR, connections.get(index));
                }
                break;
            }
            // timeout
            case COMMAND_TYPE.DDP_COMMAND_TYPE_TIMEOUT: {

                //add unreach device.
                List<DDpConnInfo> find = ConnectionHelper.toDDpConnInfos(retryCount, getResults());
                // For example, with devices A, B and C, where only A has a result, B and C each
                // get STATE_TIMEOUT here before the fall-through calls complete(), so the final
                // results cover all three.
                for (DDpConnInfo conn : connections) {

                    if (!find.contains(conn)) {
                        addResult(ItemInfo.STATE_TIMEOUT, conn);
                    }
                }
            }
            // falls through to finish
            case COMMAND_TYPE.DDP_COMMAND_TYPE_FINISH:
                // Reached both on finish and after the timeout loop above.
                complete();
                break;
            default:
                break;
        }
    }

    private void addResult(int code, DDpConnInfo info) {
        addResult(new IpResult(code, info));
    }
}
