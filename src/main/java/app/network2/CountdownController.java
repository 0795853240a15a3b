/*
 * Runs a once-per-second countdown, reports each remaining value to a listener, then hands the
 * stored item list to it at zero. start marks the controller running and ticks at once on the
 * caller's thread. Each later tick runs on a fresh Timer thread one second after the previous one.
 * stop or clearListener halts the chain, because every tick first checks for a listener and the
 * running flag.
 */
package app.network2;

import app.device.connection.api.ItemBinderContract;

import com.drarano.resource.model.ddp.DDpConnInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class CountdownController implements ItemBinderContract {
    private AtomicBoolean running = new AtomicBoolean(false);
    private CountdownListener listener;
    private List<DDpConnInfo> items;
    private Timer timer;

    public CountdownController(CountdownListener listener) {
        this.listener = listener;
    }

    public void setItems(List<DDpConnInfo> items) {
        this.items = items;
    }

    public boolean hasListener() {
        return listener != null;
    }

    public boolean isIdle() {
        return !running.get();
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Runs the callback with secs minus one after 1000 ms. So start(3) yields onTick 3 at once,
     * then 2, 1 and 0 a second apart, followed by onFinish.
     */
    private void scheduleTick(int secs, TickCallback callback) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onTick(secs-1, callback);
                }
            }
        }, 1000);
    }

    public void start(int secs) {
        this.running.set(true);
        tick(secs, this::tick);
    }

    private void tick(int secs, TickCallback callback) {
        if (hasListener() && running.get()) {
            listener.onTick(secs);
            if (secs > 0) {
                // Each tick gets a new Timer and cancels the one before, so the field keeps the
                // only live one, which is the one stop() cancels.
                scheduleTick(secs, callback);
            } else {
                // running is cleared before onFinish, so isIdle is already true inside the
                // callback.
                stop();
                listener.onFinish(items);
            }
        }
    }

    public void stop() {
        if (running.get()) {
            if (timer != null) {
                timer.cancel();
            }
            running.set(false);
        }
    }

    public interface CountdownListener {
        void onTick(int secs);
        void onFinish(List<DDpConnInfo> items);
    }

    // for lambda expression
    interface TickCallback {
        void onTick(int secs, TickCallback callback);
    }
}
