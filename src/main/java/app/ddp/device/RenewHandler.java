/*
 * Follows an IP renewal started for a set of devices, matching each renewal reply to a device by
 * MAC address. Each reply is classified with IpResult.resultFor against discovery data that the
 * listener supplies; only success and same-as-before results go to the listener and remove that
 * device from the pending list. On abort or finish, the devices still pending go to onRenewDone,
 * and once detach clears the listener all callbacks are ignored.
 */
package app.ddp.device;

import app.util.Logger;

import app.device.connection.ConnectionHelper;
import app.device.connection.api.ConnectionApi;

import com.drarano.ddp.DDPDef.FOUND_DEVICE_TYPE;
import com.drarano.ddp.data.Discover_Info;
import com.drarano.ddp.data.Renew_IP_Info;
import com.drarano.ddp.data.Set_IPv4_Info;
import com.drarano.resource.model.device.ItemInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RenewHandler implements ConnectionApi {

    private RenewListener listener;

    /**
     * Starts as a copy of the requested array and shrinks as devices confirm, so at the end it
     * holds only the devices that never gave an accepted renewal.
     */
    private List<Set_IPv4_Info> renewed;

    public RenewHandler(Set_IPv4_Info[] requested, RenewListener listener) {
        this.listener = listener;
        this.renewed = new ArrayList<>();
        // The list is new, but it holds the same Set_IPv4_Info objects as the caller's array.
        this.renewed.addAll(Arrays.asList(requested));
    }

    /**
     * Abort and finish both lead here, so the listener receives the leftover devices the same way
     * in both cases.
     */
    private void finish() {
        if (isActive()) {
            for (Set_IPv4_Info info : renewed) {
                Logger.logError(String.format("renew finish: last %s", info.getIP()));
            }
            listener.onRenewDone(ConnectionHelper.toIpv4Array(renewed));
        }
    }

    public boolean isActive() {
        return listener != null;
    }

    public void detach() {
        listener = null;
    }

    public void onResponse(int type, Object response) {
        // Logged before the active check, so callbacks after detach are still recorded.
        Logger.logError(String.format("renew type:%s, response:%s",type,response));

        if (!isActive()) {
            return;
        }

        switch (type) {
            case FOUND_DEVICE_TYPE.DDP_FOUND_DEVICE_TYPE_CANDIDATE: {
                // Candidate callbacks only log and change nothing.
                Logger.logInfo("renew candidate! ");
                break;
            }
            case FOUND_DEVICE_TYPE.DDP_FOUND_DEVICE_TYPE_START_RECEIVE: {
                Logger.logInfo("renew receive! ");
                listener.onReceive();
                break;
            }
            case FOUND_DEVICE_TYPE.DDP_FOUND_DEVICE_TYPE_ABORT: {
                Logger.logInfo("renew abort! ");
                finish();
                break;
            }
            case FOUND_DEVICE_TYPE.DDP_FOUND_DEVICE_TYPE_FINISH: {
                finish();
                break;
            }
            case FOUND_DEVICE_TYPE.DDP_FOUND_DEVICE_TYPE_RENEW: {
                if (response instanceof Renew_IP_Info) {
                    handleRenew((Renew_IP_Info) response);
                }
                break;
            }
            default:
                break;
        }
    }

    private void handleRenew(Renew_IP_Info response) {
        if (isActive()) {
            int code = IpResult.resultFor(response, listener.findDiscover(
                    response.getMACAddress()));
            Logger.logError(String.format("(state:%s) addResult: %s (%s)", code,
                    response.getIPAddress(), response.getMACAddress()));

            final IpResult<Renew_IP_Info> info =
                    new IpResult<>(code, response);

            // A blank-IP or other-error result is neither reported nor removed, so that device
            // shows up in onRenewDone as not renewed.
            if (info.isSuccess() || info.hasCode(ItemInfo.STATE_SAME_AS_OLD)) {
                Logger.logError(String.format("add info: (%s) %s",
                        info.getCode(), info.getInfo().getDefaultGateway()));

                listener.onRenewed(info);
                removeRenewed(response.getMACAddress());
            }
        }
    }

    private void removeRenewed(String mac) {
        // Scans from the end and stops at the first match, so each accepted reply removes exactly
        // one entry even when a MAC appears twice.
        for (int i = renewed.size() - 1; i >= 0; i--) {

            if (renewed.get(i).getConn().getMACAddress().equals(mac)) {
                renewed.remove(i);
                Logger.logError(String.format("popup %s", mac));
                break;
            }
        }
    }

    public interface RenewListener {

        void onReceive();

        void onRenewed(IpResult info);

        Discover_Info findDiscover(String mac);

        void onRenewDone(Set_IPv4_Info[] renew);
    }

}
