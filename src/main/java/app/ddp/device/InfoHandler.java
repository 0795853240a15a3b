/*
 * Fills in version and optional-function details for a list of already discovered devices as DDP
 * information replies arrive. Each reply carries a connection index that is used directly as a
 * position in the devices list, so that list must follow the order the request was sent in. A
 * field is updated only when ConnectionHelper.isSuccessCode accepts the reply's return code. On
 * timeout or finish, the same list object, changed in place, goes to the listener, and API errors
 * are only logged.
 */
package app.ddp.device;

import app.util.Logger;

import com.drarano.ddp.DDPDef.COMMAND_TYPE;
import com.drarano.ddp.data.Information_Response;
import com.drarano.ddp.data.Supported_Optional_Function_Response;
import com.drarano.resource.model.function.FunctionInfo;

import java.util.List;

import app.device.connection.ConnectionHelper;
import app.device.connection.api.ConnectionApi;

public class InfoHandler implements ConnectionApi {

    /**
     * Not copied, so the updates below also show in the caller's list.
     */
    private List<FunctionInfo> devices;

    private InfoListener listener;

    public InfoHandler(List<FunctionInfo> devices, InfoListener listener) {
        this.devices = devices;
        this.listener = listener;
    }

    public boolean isActive() {
        return listener != null;
    }

    public void detach() {
        this.listener = null;
    }

    private FunctionInfo getDevice(int index) {
        return devices.get(index);
    }

    public void onResponse(int type, Object response) {
        if (!isActive()) {
            return;
        }

        switch (type) {
            case COMMAND_TYPE.DDP_COMMAND_TYPE_RESULT: {
                if (response instanceof Information_Response) {
                    final Information_Response res = (Information_Response) response;
                    int index = res.getConnectionIndex();
                    // This log reads the device before the return code is checked, so every
                    // reported index must lie inside the devices list even for failed replies.
                    Logger.logInfo(String.format("get information result: (%s)%s",
                            getDevice(index).getDiscoverInfo().getModelName(),
                            getDevice(index).getDiscoverInfo().getMACAddress()));
                    // Fields change only when isSuccessCode accepts the return code; otherwise the
                    // device keeps its old data but is still reported at the end.
                    if (ConnectionHelper.isSuccessCode(res.getReturnCode())) {
                        getDevice(index).getDiscoverInfo()
                                .setDDPVersion(res.getVersion());
                        getDevice(index).setVersionTitle(res.getVersionTitle());
                    }
                } else if (response instanceof Supported_Optional_Function_Response) {
                    // The support reply has no stored index variable; its index is read again for
                    // each lookup, and the lookups give the same device.
                    final Supported_Optional_Function_Response res =
                            (Supported_Optional_Function_Response) response;
                    Logger.logInfo(String.format("get support result: (%s)%s",
                            getDevice(res.getConnectionIndex())
                                    .getDiscoverInfo()
                                    .getModelName(),
                            getDevice(res.getConnectionIndex())
                                    .getDiscoverInfo().getIPAddress()));
                    if (ConnectionHelper.isSuccessCode(res.getReturnCode())) {
                        getDevice(res.getConnectionIndex()).setFunction(res);
                    }
                }
                break;
            }
            case COMMAND_TYPE.DDP_COMMAND_TYPE_API_ERROR: {
                // An API error changes no device and does not notify the listener; the caller
                // hears back only on timeout or finish.
                Logger.logInfo("get info api error");
                break;
            }
            case COMMAND_TYPE.DDP_COMMAND_TYPE_TIMEOUT: {
                Logger.logInfo("get info timeout size:" + devices.size());
                // On timeout, devices that never replied are still in the list with their earlier
                // data, so the listener receives every device, updated or not.
                listener.onInfoDone(devices);
                break;
            }
            case COMMAND_TYPE.DDP_COMMAND_TYPE_FINISH: {
                Logger.logInfo("get info finish size:" + devices.size());
                listener.onInfoDone(devices);
                break;
            }

            default:
                break;
        }
    }

    public interface InfoListener {
        void onInfoDone(List<FunctionInfo> infos);
    }
}
