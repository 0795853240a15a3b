/*
 * Finds devices in the configured address ranges and, optionally, asks each device found for more
 * information. startDiscovery sends DDPDiscovery, and its DiscoverHandler reports found devices
 * through onDiscovered. With useLargeSegment and a non-empty list, the list goes through
 * runNextCommand to queryInformation, whose InfoHandler calls checkForRetry. checkForRetry uses
 * ConnectionHelper.splitByVersion to choose the devices to query again and allows a single extra
 * round; otherwise it fills in default version titles and delivers the results gathered so far.
 * cancel detaches both handlers as well as the callback.
 */
package app.ddp.command;

import android.os.Bundle;

import app.util.Logger;
import app.device.connection.ConnectionHelper;
import app.ddp.device.DiscoverHandler;
import app.ddp.device.InfoHandler;

import com.drarano.ddp.DDP;
import com.drarano.ddp.DDPDef;
import com.drarano.ddp.data.Connection_Info;
import com.drarano.ddp.data.Discover_Connection_Info;
import com.drarano.resource.model.function.FunctionInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DiscoveryTask extends DdpTask<FunctionInfo> {

    // the one for infoQuery command
    private int retriesLeft;
    /**
     * Set by stopDiscovery. Once it is set, onDiscovered passes each batch straight to the
     * callback without any information query.
     */
    private AtomicBoolean stopRequested;

    private DiscoverHandler discoveryRunner;
    private InfoHandler infoQuery;

    public DiscoveryTask(ResultCallback<FunctionInfo> callback) {
        super(callback);
        // Allows exactly one repeat of the information query.
        retriesLeft = 1;
        stopRequested = new AtomicBoolean(false);
    }

    private void checkForRetry(List<FunctionInfo> results) {
        if (isAttached()) {
            List<FunctionInfo> infos = ConnectionHelper.splitByVersion(results, getResults());
            Logger.logError(String.format("checkForRetry retry/already: %s/%s", infos.size(), getResults().size()));
            // With retriesLeft at 1, a first pass that has devices left over queries them again
            // and drops the count to 0; the next pass delivers whatever has been gathered.
            if (!infos.isEmpty() && retriesLeft > 0) {
                retriesLeft--;
                runNextCommand(infos);
            } else {
                for (FunctionInfo functionInfo : getResults()) {
                    // && binds tighter than ||, so the title becomes "v5" either for a
                    // version-5-group device with no title, or for any device whose title is an
                    // empty string.
                    if (functionInfo.getDiscoverInfo().getDDPVersion() == DDPDef.DDP_VERSION.DDP_VERSION_5_GROUP
                            && functionInfo.getVersionTitle() == null
                            || functionInfo.getVersionTitle() != null && functionInfo.getVersionTitle().isEmpty()) {
                        functionInfo.setVersionTitle("v5");
                    }
                }
                // no more retry
                callback.onResults(getResults());
            }
        }
    }

    /**
     * With no session, the results gathered so far are delivered and no query is sent.
     */
    private void queryInformation(List<FunctionInfo> commandResults) {
        Logger.logError("getInformationCommand");
        if (isAttached()) {
            long sessionHandle = getSessionHandle();
            if (sessionHandle > 0) {
                // Kept in a field so cancelInfoQuery can detach it later.
                infoQuery = new InfoHandler(commandResults, this::checkForRetry);
                DDP.getInstance().DDPInformationAndQuerySupportedOptionalFunction(sessionHandle,
                        new Connection_Info(ConnectionHelper.toConnectionsFromFunctions(commandResults)),
                        (functionCode, status, content) -> infoQuery.onResponse(functionCode, content)
                );
            } else {
                callback.onResults(getResults());
            }
        }
    }

    private void stopDiscovery() {
        // The flag is set before the handler is detached, so a batch reported during this call is
        // already treated as a stopped discovery.
        stopRequested.set(true);
        if (discoveryRunner != null) {
            discoveryRunner.detach();
        }
    }

    private void cancelInfoQuery() {
        // cancel query command
        if (infoQuery != null && infoQuery.isActive()) {
            infoQuery.detach();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        stopDiscovery();
        cancelInfoQuery();
    }

    public static Bundle createArguments(boolean useTestSettings) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("SETTING_INFO", useTestSettings);
        return bundle;
    }

    /**
     * A null connectionInfo or a session handle of 0 reports null results to the callback, if it
     * is still attached.
     */
    public void startDiscovery(boolean useLargeSegment, Discover_Connection_Info connectionInfo) {
        long sessionHandle = getSessionHandle();
        if (connectionInfo != null && sessionHandle != 0) {
            // Assigned before DDPDiscovery is called, so the response lambda below never sees a
            // null discoveryRunner.
            discoveryRunner = new DiscoverHandler(new DiscoverHandler.DiscoverListener() {
                @Override
                public void onReceive() {
                }

                @Override
                public void onDiscovered(List<FunctionInfo> discoverInfoSet) {
                    if (isAttached()) {
                        // After a stop, each batch is delivered as it is, with no information
                        // query.
                        if (stopRequested.get()) {
                            callback.onResults(discoverInfoSet);
                        } else if (useLargeSegment && !discoverInfoSet.isEmpty()) {
                            runNextCommand(discoverInfoSet);
                        } else {
                            // stop discovery
                            stopDiscovery();
                            callback.onResults(discoverInfoSet);
                        }
                    }
                }
            });

            DDP.getInstance().DDPDiscovery(
                    sessionHandle,
                    connectionInfo,
                    (functionCode, content) -> {
                        // Every discovery response goes to the handler, which decides when to call
                        // onDiscovered.
                        discoveryRunner.onResponse(functionCode, content);
                    }
            );

        } else if (isAttached()) {
            callback.onResults(null);
        }
    }

    private void runNextCommand(List<FunctionInfo> discoverInfoSet) {
        Logger.logError(String.format("next command (try:%s) size: %s/%s", retriesLeft, discoverInfoSet.size(), getResults().size()));
        if (isAttached()) {
            queryInformation(discoverInfoSet);
        }

    }

}
