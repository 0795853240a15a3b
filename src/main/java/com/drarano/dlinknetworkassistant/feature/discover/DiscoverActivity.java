/*
 * Runs a network device discovery while an animated scanning icon plays, and returns what it found
 * to the caller. onCreate sets up the window and starts the animation, then starts a DiscoveryTask
 * with this activity as the callback. The task reports through onResults. onResults sets the
 * activity result and calls stopAndFinish, which cancels the task and finishes on the UI thread.
 * The keep-screen-on flag is set for the scan and cleared in onDestroy.
 */
package com.drarano.dlinknetworkassistant.feature.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.ddp.command.DdpTask;
import app.ddp.command.DiscoveryTask;
import app.network2.ViewAnimations;
import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.FragmentContainerActivity;
import com.drarano.resource.model.function.FunctionInfo;

import java.util.ArrayList;
import java.util.List;

public class DiscoverActivity extends FragmentContainerActivity implements DdpTask.ResultCallback<FunctionInfo> {
    private DiscoveryTask discoveryTask;
    private ImageView scanningIcon;

    private void stopAndFinish() {
        // The cancel and finish run on the UI thread whichever thread calls this method.
        runOnUiThread(() -> {
            if (discoveryTask != null) {
                discoveryTask.cancel();
            }
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        //  Back is ignored while discovering.
    }

    private void setupWindowAndToolbar() {
        setContentView(R.layout.activity_discover);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Toolbar toolbar = findViewById(R.id.discover_toolbar);
        WindowUtils.applyStatusBarColor(getWindow(), getResources(), R.color.colorPrimary);
        // A null navigation icon leaves the toolbar without a back arrow, which matches the
        // ignored back press.
        toolbar.setNavigationIcon(null);
    }

    private void startScanningAnimation() {
        scanningIcon = findViewById(R.id.discover_scanning_icon);
        //	Start the animation once the scanning icon has been laid out.
        scanningIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the animation starts only once even though
                // layout passes repeat.
                scanningIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The animation is given a check that reads discoveryTask.isAttached().
                ViewAnimations.animateAlongPath(getResources().getDisplayMetrics(), scanningIcon, () -> discoveryTask.isAttached());
            }
        });
    }

    @Override
    public void onCountdown(int secondsLeft) {
    }

    @Override
    public void onResults(List<FunctionInfo> list) {
        // An empty scan ends with RESULT_CANCELED. A non-empty scan copies the list into an
        // ArrayList, because the extra needs that type.
        if (!list.isEmpty()) {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("DISCOVER_RESULT", new ArrayList<>(list)));
        } else {
            setResult(RESULT_CANCELED);
        }
        stopAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupWindowAndToolbar();

        // With no extras at all the default is true. Extras without "SETTING_INFO" give false,
        // because Bundle.getBoolean defaults to false.
        boolean querySettingInfo = true;
        if (getIntent().getExtras() != null) {
            querySettingInfo = getIntent().getExtras().getBoolean("SETTING_INFO");
        }

        // The layout listener calls discoveryTask, which is still null here. It only fires after
        // layout, and by then onCreate has assigned discoveryTask.
        startScanningAnimation();

        discoveryTask = new DiscoveryTask(this);
        discoveryTask.startDiscovery(querySettingInfo, DdpTask.buildDiscoverInfo(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cancels the task even when stopAndFinish has already cancelled it.
        discoveryTask.cancel();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
