/*
 * Activity that shows a short message from the POPUP_MESSAGE extra, then after one second finishes
 * on its own with OK and returns the POPUP_DATA integer it was started with.
 */
package com.drarano.dlinknetworkassistant.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;

/**
 * Toast activity.
 */
public class ToastActivity extends AppCompatActivity {

    private int popupData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_toast);

        WindowUtils.applyStatusBarColor(getWindow(), getResources(), android.R.color.transparent);

        LinearLayout root = this.findViewById(R.id.custom_toast);
        TextView messageView = root.findViewById(R.id.toast_text);

        if (this.getIntent() != null) {
            String message = this.getIntent().getStringExtra("POPUP_MESSAGE");
            // Defaults to -1 when the extra is missing, and that -1 is still returned in the
            // result.
            this.popupData = this.getIntent().getIntExtra("POPUP_DATA", -1);
            if (message != null) {
                messageView.setText(message);
            }
        }

        // The Handler is bound to the looper of the thread running onCreate, and the delayed task
        // stays queued even if the activity is finished earlier.
        new Handler().postDelayed(() -> {
            setResult(Activity.RESULT_OK, new Intent().putExtra("POPUP_DATA", this.popupData));
            finish();
        }, 1000);
    }
}
