/*
 * Checks that a stop of the process lifecycle sets the static DdpTask.resetPending flag. The
 * lifecycle owner is installed by hand and its counters are zeroed, so one activity can drive the
 * whole process. The flag is cleared after the activity starts, so only the pause and stop can set
 * it again.
 */
package com.drarano.dlinknetworkassistant.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import app.ddp.command.DdpTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/** The app going to the background marks the DDP session for a reset. */
@RunWith(RobolectricTestRunner.class)
public class AppDelegateTest {
    @Test
    public void backgroundSetsSessionReset() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppDelegate);
        // The field is static, so it is read and written with a null target.
        Field pending = DdpTask.class.getDeclaredField("resetPending");
        pending.setAccessible(true);
        // the platform creates the manifest's providers before the app runs; Robolectric does not
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // as in a fresh process: screens that earlier tests left started do not count
        for (String counter : new String[]{"mStartedCounter", "mResumedCounter"}) {
            // Zeroing both counters makes this one activity the only started one, so its stop
            // brings the process to the background.
            Field started = ProcessLifecycleOwner.class.getDeclaredField(counter);
            started.setAccessible(true);
            started.setInt(ProcessLifecycleOwner.get(), 0);
        }

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // The process-level pause and stop are posted with a delay, so the looper is advanced a
        // full second after each change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pending.setBoolean(null, false);

        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(pending.getBoolean(null));
    }
}
