/*
 * Gathers devices found by a DDP discovery into a map keyed by MAC address and hands the whole set
 * to a listener when the search ends. Candidate callbacks add entries only when
 * ConnectionHelper.isUnknownDevice accepts them against the current map; abort and finish both
 * report the same collected list, and the start of reception is passed on as onReceive. Once
 * detach clears the listener, every later callback is ignored.
 */
package app.ddp.device;

import app.device.connection.ConnectionHelper;
import app.device.connection.api.ConnectionApi;

import app.util.Logger;

import com.drarano.ddp.DDPDef.FOUND_DEVICE_TYPE;
import com.drarano.ddp.data.Discover_Info;
import com.drarano.resource.model.function.FunctionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverHandler implements ConnectionApi {

    private DiscoverListener listener;

    /**
     * Keyed by MAC address, so two entries can never share a MAC.
     */
    private Map<String, FunctionInfo> candidates;

    public DiscoverHandler(DiscoverListener listener) {
        this.listener = listener;
        this.candidates = new HashMap<>();
    }

    /**
     * Builds a fresh list on each call, so the listener cannot change the map through it; since
     * the map is a HashMap, the order follows hashing, not arrival.
     */
    private List<FunctionInfo> foundList() {
        List<FunctionInfo> result = new ArrayList<>();
        for (Map.Entry<String, FunctionInfo> entry : candidates.entrySet()) {
            result.add(entry.getValue());
        }
        return result;
    }

    public boolean isActive() {
        return listener != null;
    }

    public void detach() {
        this.listener = null;
    }


    public void onResponse(int type, Object response) {
        // This log runs before the active check, so callbacks arriving after detach still show up
        // in the log.
        Logger.logInfo("discover parseResponse type: " + type);
        if (!isActive()) {
            return;
        }

        switch (type) {
            case FOUND_DEVICE_TYPE.DDP_FOUND_DEVICE_TYPE_CANDIDATE: {
                final Discover_Info res = (Discover_Info) response;
                Logger.logInfo(String.format("discover candidate! (%s)%s",
                        res.getModelName(),
                        res.getMACAddress()));
                // A candidate that isUnknownDevice rejects leaves the map unchanged, and the first
                // entry stored for that MAC is kept.
                if (ConnectionHelper.isUnknownDevice(res, candidates)) {
                    candidates.put(res.getMACAddress(), new FunctionInfo(res));
                }
                break;
            }
            case FOUND_DEVICE_TYPE.DDP_FOUND_DEVICE_TYPE_ABORT: {
                Logger.logInfo("discover abort! ");
                // Abort reports whatever was gathered so far, the same way finish does, so the
                // listener cannot tell the two apart.
                listener.onDiscovered(foundList());
                break;
            }
            case FOUND_DEVICE_TYPE.DDP_FOUND_DEVICE_TYPE_FINISH: {
                Logger.logInfo("discover finish! ");
                listener.onDiscovered(foundList());
                break;
            }
            case FOUND_DEVICE_TYPE.DDP_FOUND_DEVICE_TYPE_START_RECEIVE: {
                Logger.logInfo("discover receive! ");
                listener.onReceive();
                break;
            }
            default:
                break;
        }
    }

    public interface DiscoverListener {

        void onReceive();

        void onDiscovered(List<FunctionInfo> candidates);
    }
}
