package com.drarano.dlinknetworkassistant.base;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ddp.command.DdpTask;
import app.network2.DiscoverConfigStore;

/***
 * This is the Main Application Class, it can define method apply in whole lifecycle.
 */
public class AppDelegate extends Application implements LifecycleObserver {

    /**
     * One store for the whole process, created when the class loads and handed out by
     * getSharedState.
     */
    private static DiscoverConfigStore sharedState = new DiscoverConfigStore();

    public static DiscoverConfigStore getSharedState() {
        return sharedState;
    }

    /**
     * The process-level ON_STOP fires once the app as a whole goes to the background, not for each
     * activity. At that point the DdpTask session reset flag is set.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void applicationDidEnterBackground() {
        DdpTask.setSessionReset(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        /**
         * Observe the process lifecycle so that applicationDidEnterBackground is called.
         */
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }
}
