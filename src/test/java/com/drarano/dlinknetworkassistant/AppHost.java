/*
 * Static helpers that take Android's place for activity tests: process start, network state,
 * launching activities from recorded intents, returning results, and reading the shown views.
 * Under Robolectric, startActivity only records the intent on the shadow, so next and runForResult
 * take that recorded intent and build the activity themselves through start. The main looper is
 * paused, so most helpers call idle first to run posted work. The sim helpers reach into
 * stubs.ddp.DdpSim by reflection, through its static devices map keyed by MAC address, so tests
 * can read and reset device state.
 */
package com.drarano.dlinknetworkassistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Does Android's part for the app under Robolectric: starts the process, the launcher and the activities it asks for. */
public final class AppHost {
    private AppHost() {
    }

    /** Creates the manifest's lifecycle provider, as Android does before the first activity. */
    public static void startProcess() {
        // launch calls this before anything else, and tests that build MainActivity themselves
        // call it first as well.
        Robolectric.buildContentProvider(ProcessLifecycleOwnerInitializer.class).create();
    }

    /** Sets the device's network: Wi-Fi connected, or no network at all. */
    public static void wifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info reads as "no connection" to code that checks
        // ConnectivityManager.getActiveNetworkInfo.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** On Wi-Fi or with no network, starts the manifest's launcher intent and the activity that it forwards to; returns that one. */
    public static Activity launch(boolean wifi) {
        startProcess();
        wifi(wifi);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher activity is started first, and next then runs whatever it forwarded to.
        // When it started nothing, launch returns null.
        return next(start(launcher));
    }

    /** Creates, starts and resumes the activity that an intent names. */
    public static Activity start(Intent intent) {
        try {
            // The intent must name an explicit component, since the class is loaded from its class
            // name.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, post-create, resume and visible, so the returned activity
            // is fully shown.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity that {@code from} started, running; null when it started none. */
    public static Activity next(Activity from) {
        idle();
        // peek leaves the intent in the shadow's queue, so another call on the same activity sees
        // the same intent again.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        if (intent == null) {
            return null;
        }
        return start(intent);
    }

    /** Runs the next activity that {@code from} started for a result until it finishes, then hands the result back. */
    public static Activity runForResult(Activity from, long timeoutMs) {
        idle();
        // getNextStartedActivityForResult removes the request from the queue. The caller must have
        // asked for a result, or request is null.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        Activity child = start(request.intent);
        awaitFinish(child, timeoutMs);
        // The result is handed back even when awaitFinish timed out; the child's result code and
        // intent are then whatever they were at that moment.
        deliver(from, request, child);
        return child;
    }

    /** Hands a finished child's result to the activity that asked for it. */
    public static void deliver(Activity from, ShadowActivity.IntentForResult request, Activity child) {
        shadowOf(from).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Lets the main thread run until the activity finishes or the time is up; true when it finished. */
    public static boolean awaitFinish(Activity activity, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // This is a wall-clock wait. Each round runs the main looper's queued tasks and then
        // sleeps 50 ms, which lets background threads post their answers.
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt flag is set again so the caller can still see it, and the wait
                // reports that it did not finish.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return activity.isFinishing();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that the shown views hold, in tree order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** The list laid out tall enough to hold all its rows. */
    public static RecyclerView laidOut(RecyclerView list) {
        // An exact 720 by 5000 px size makes the RecyclerView create child views for every row
        // that fits in 5000 px; rows past that still have no view.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 5000);
        return list;
    }

    /** The row of the laid-out list that shows {@code text}; null when none does. */
    public static View row(RecyclerView list, String text) {
        // laidOut is called in the loop condition, so the list is measured and laid out again
        // before each row is checked.
        for (int i = 0; i < laidOut(list).getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    /** A field, made accessible, of the DDP stand-in's class (device null) or of one of its simulated devices. */
    public static Field simField(Object device, String name) throws ReflectiveOperationException {
        // A null device selects a static field of DdpSim; otherwise the field is looked up on the
        // device's own class. getDeclaredField sees only fields declared on that class, not
        // inherited ones.
        Field f = (device == null ? Class.forName("stubs.ddp.DdpSim") : device.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The DDP stand-in's simulated device with this MAC address. */
    public static Object simDevice(String mac) throws ReflectiveOperationException {
        return ((Map<?, ?>) simField(null, "devices").get(null)).get(mac);
    }

    /** A field's value of the simulated device with this MAC address. */
    public static Object sim(String mac, String name) throws ReflectiveOperationException {
        Object device = simDevice(mac);
        return simField(device, name).get(device);
    }

    private static void collect(View view, List<String> out) {
        // A view that is INVISIBLE or GONE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. EditTexts are TextViews, so typed field contents are counted
        // too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
