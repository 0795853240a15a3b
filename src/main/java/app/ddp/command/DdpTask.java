/*
 * Base class for DDP commands. It holds the result list and callback that subclasses fill, one
 * static session handle shared by all tasks, and a countdown controller. A subclass gets the
 * handle from getSessionHandle, sends its command, adds results with addResult, and then calls
 * complete() to hand the list to the callback, or scheduleRetry to wait first; when the countdown
 * ends, onFinish also calls complete(). cancel clears the callback, after which isAttached is
 * false and every guarded method does nothing.
 */
package app.ddp.command;

import android.content.Context;
import android.os.Parcelable;

import app.device.connection.api.ConnectionApi;
import app.network2.CountdownController;
import app.network2.DiscoverConfigStore;

import com.drarano.ddp.DDP;
import com.drarano.ddp.DDPDef.RETURN_CODE;
import com.drarano.ddp.data.Discover_Connection_Info;
import com.drarano.ddp.data.L3_Info;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.resource.model.config.ItemRange;
import com.drarano.resource.model.ddp.DDpConnInfo;
import com.drarano.resource.model.device.ItemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DdpTask<T extends Parcelable> implements
        ConnectionApi, CountdownController.CountdownListener {

    /**
     * Static, so one call to setSessionReset affects whichever task next asks for the session
     * handle.
     */
    private static boolean resetPending = false;
    /**
     * 0 means no session has been created yet. The value is shared by every task instance.
     */
    private static long sessionHandle;
    protected int retryCount;

    /**
     * Filled by setConnections. Package-private so tasks in this package can read it directly.
     */
    List<DDpConnInfo> connections;

    protected ResultCallback<T> callback;
    private List<T> results;
    private CountdownController timeoutHandler;

    public DdpTask(ResultCallback<T> callback) {
        this.callback = callback;
        results = new ArrayList<>();
        timeoutHandler = new CountdownController(this);
    }

    public static void setSessionReset(boolean value) {
        resetPending = value;
    }

    /**
     * Removes invalid ranges, in place, from the list the store returns, then converts each
     * remaining range into an L3_Info in the same order. For example, three ranges whose middle
     * one is invalid give an array of two.
     */
    public static L3_Info[] getL3Infos(Context context) {
        List<ItemRange> ranges = DiscoverConfigStore.getDiscoverConfig(context);
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // inside a for-each loop would raise.
        for (Iterator<ItemRange> iterator = ranges.iterator(); iterator.hasNext(); ) {
            if (!iterator.next().valid) {
                iterator.remove();
            }
        }
        L3_Info[] l3Infos = new L3_Info[ranges
                .size()];
        for (int counter = 0; counter < ranges.size(); counter++) {
            l3Infos[counter] = new L3_Info(ranges.get(counter).ipFrom, ranges.get(counter).ipTo);

        }
        return l3Infos;
    }

    /**
     * Returns the DDP session handle. It is created when there is none yet, and destroyed and
     * created again when a reset is pending.
     */
    protected static long getSessionHandle() {
        if (resetPending) {
            // The flag is cleared before the old session is destroyed and a new one created, so
            // only the first caller after setSessionReset(true) gets a new handle.
            resetPending = false;
            DDP.getInstance().DDPDestroy(sessionHandle);
            sessionHandle = DDP.getInstance().DDPCreate(null, true, true);
        } else if (sessionHandle == 0) {
            sessionHandle = DDP.getInstance().DDPCreate(null, true, true);
        }
        return sessionHandle;

    }

    /**
     * No countdown starts once the task is detached. When the countdown ends, onFinish calls
     * complete.
     */
    void scheduleRetry(int second) {
        if (isAttached()) {
            timeoutHandler.start(second);
        }
    }

    /**
     * Stops the countdown before delivering, so a running countdown does not later call onFinish
     * and deliver the results a second time. The callback receives the task's own live list.
     */
    void complete() {
        if (isAttached()) {
            DDP.getInstance().DDPSetTimeout(sessionHandle, 5L, 10L);
            timeoutHandler.stop();
            callback.onResults(getResults());
        }
    }

    public void cancel() {
        callback = null;
        timeoutHandler.clearListener();
    }

    /**
     * Any exception while reading the ranges gives null, which DiscoveryTask.startDiscovery treats
     * as nothing to discover and answers with onResults(null).
     */
    public static Discover_Connection_Info buildDiscoverInfo(Context context) {
        try {
            L3_Info[] l3Infos = getL3Infos(context);
            return new Discover_Connection_Info(true, l3Infos);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * True whenever the countdown controller is idle.
     */
    boolean isTimedOut() {
        return timeoutHandler.isIdle();
    }

    /**
     * A null array leaves any earlier list as it was. Each element must be a UniConnection_Info,
     * or the cast throws ClassCastException.
     */
    void setConnections(int commandType, Parcelable[] infos) {
        if (infos != null) {
            connections = new ArrayList<>();
            for (Parcelable parcelable : infos) {
                connections.add(new DDpConnInfo(commandType, (UniConnection_Info) parcelable));
            }
        }

    }

    /**
     * Returns the live list, not a copy; GetDateTimeTask, for example, clears it directly.
     */
    List<T> getResults() {
        return results;
    }

    /**
     * Keeps the list order, so index i in the array matches element i of the list.
     */
    static UniConnection_Info[] toUniConnections(List<DDpConnInfo> list) {
        UniConnection_Info[] infos = new UniConnection_Info[list.size()];
        for (int index = 0; index < infos.length; index++) {
            infos[index] = list.get(index).getInfo();
        }
        return infos;
    }

    void addResult(T result) {
        results.add(result);
    }

    @Override
    public void onTick(int secs) {
        if (isAttached()) {
            callback.onCountdown(secs);
        }
    }

    /**
     * The list passed in is ignored; complete delivers the task's own results.
     */
    @Override
    public void onFinish(List<DDpConnInfo> results) {
        complete();
    }

    public boolean isAttached() {
        return callback != null;
    }

    // maps a DDP return code to a connection status
    int toConnectionStatus(int returnCode) {
        // Only these three codes are told apart; every other return code becomes
        // STATE_OTHER_ERROR.
        switch (returnCode) {
            case RETURN_CODE.ALL_FIELD_SUCCESS:
                return ItemInfo.STATE_SUCCESS;
            case RETURN_CODE.INVALID_AUTH:
                return ItemInfo.STATE_AUTH_ERROR;

            case RETURN_CODE.INVALID_FIELD_CHANGEID_PASSWORD_LENGTH:
                return ItemInfo.STATE_PASSWORD_LENGTH_OVER_LIMIT;
            default:
                return ItemInfo.STATE_OTHER_ERROR;
        }
    }

    /**
     * onResults gets the task's live result list; onCountdown gets the seconds left on each tick.
     */
    public interface ResultCallback<T> {
        void onResults(List<T> results);

        void onCountdown(int secondsLeft);
    }

}
